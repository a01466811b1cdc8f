package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** Stand-in for the game's KeyMapping, written from the mod's calls. */
public final class KeyMapping {
    public final String name;
    public final InputConstants.Type type;
    public final int key;
    public final String category;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    public boolean m_90859_() {
        return false;
    }
}
