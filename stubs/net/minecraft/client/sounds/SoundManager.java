package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** Stand-in for the game's SoundManager, written from the mod's calls: keeps the sounds played. */
public final class SoundManager {
    private final List<SimpleSoundInstance> played = new ArrayList<>();

    public void m_120367_(SimpleSoundInstance sound) {
        played.add(sound);
    }

    /** Host: the sounds played so far. */
    public List<SimpleSoundInstance> played() {
        return played;
    }
}
