package com.mojang.blaze3d.vertex;

/** Stand-in for the game's VertexFormat, written from the mod's calls. */
public final class VertexFormat {
    /** How vertices are joined into shapes. */
    public enum Mode {
        TRIANGLES
    }
}
