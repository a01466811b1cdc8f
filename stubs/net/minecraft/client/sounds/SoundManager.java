package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** Stand-in for the game's SoundManager, written from the mod's calls: the stand-in plays no sound. */
public final class SoundManager {
    public void m_120367_(SimpleSoundInstance sound) {
    }
}
