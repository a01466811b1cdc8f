package com.mojang.blaze3d.platform;

/** Stand-in for the game's InputConstants, written from the mod's calls. */
public final class InputConstants {
    /** The kind of input a key code belongs to. */
    public enum Type {
        KEYSYM
    }

    private InputConstants() {
    }
}
