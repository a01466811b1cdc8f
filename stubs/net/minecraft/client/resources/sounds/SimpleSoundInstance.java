package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/** Stand-in for the game's SimpleSoundInstance, written from the mod's calls. */
public final class SimpleSoundInstance {
    private SimpleSoundInstance() {
    }

    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        return new SimpleSoundInstance();
    }
}
