package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's SoundEvent, written from the mod's calls. */
public final class SoundEvent {
    private SoundEvent() {
    }

    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent();
    }
}
