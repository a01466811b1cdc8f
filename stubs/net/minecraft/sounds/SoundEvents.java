package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import standin.GameRegistries;

/** Stand-in for the game's SoundEvents, written from the mod's calls: the UI click sound. */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> f_12490_ = register("ui.button.click");

    private static Holder.Reference<SoundEvent> register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return GameRegistries.get(Registries.f_256840_).register(id, SoundEvent.m_262824_(id));
    }

    private SoundEvents() {
    }
}
