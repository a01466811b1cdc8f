package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** Stand-in for the game's KeyMapping, written from the mod's calls. */
public final class KeyMapping {
    private int clicks;

    /** The stand-in binds no key: the host presses a mapping through click. */
    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
    }

    /** Consumes one press; false when none is left. */
    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    /** Host: one press of the key. */
    public void click() {
        clicks++;
    }
}
