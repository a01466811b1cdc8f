package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/** Stand-in for the game's SimpleSoundInstance, written from the mod's calls. */
public final class SimpleSoundInstance {
    public final Holder<SoundEvent> sound;
    public final float pitch;

    private SimpleSoundInstance(Holder<SoundEvent> sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }
}
