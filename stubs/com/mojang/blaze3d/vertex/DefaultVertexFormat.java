package com.mojang.blaze3d.vertex;

/** Stand-in for the game's DefaultVertexFormat, written from the mod's calls. */
public final class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat();

    private DefaultVertexFormat() {
    }
}
