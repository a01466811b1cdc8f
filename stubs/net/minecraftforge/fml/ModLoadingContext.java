package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import standin.ConfigLoader;

/** Stand-in for the loader's ModLoadingContext, written from the mod's calls. */
public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Host: names the mod whose class is being built. */
    public void setActiveContainer(String modId) {
        this.activeModId = modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ConfigLoader.register(new ModConfig(type, spec, activeModId));
    }
}
