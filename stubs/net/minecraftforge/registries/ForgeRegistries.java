package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.world.BiomeModifier;

/** Stand-in for the loader's ForgeRegistries, written from the mod's calls. */
public final class ForgeRegistries {
    /**
     * Unlike Forge's registries, these only name a registry key and hold no entries.
     */
    public static final IForgeRegistry<Block> BLOCKS = () -> Registries.f_256747_;
    public static final IForgeRegistry<Item> ITEMS = () -> Registries.f_256913_;

    public static final class Keys {
        public static final ResourceKey<Registry<BiomeModifier>> BIOME_MODIFIERS =
                new ResourceKey<>(new ResourceLocation("root"), new ResourceLocation("forge", "biome_modifier"));

        private Keys() {
        }
    }

    private ForgeRegistries() {
    }
}
