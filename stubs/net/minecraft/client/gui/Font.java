package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's Font, written from the mod's calls: every character is equally wide. */
public final class Font {
    /** Host: the width of each character. */
    public static final int CHAR_WIDTH = 6;

    public int m_92852_(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits the width. */
    public String m_92834_(String text, int width) {
        return text.substring(0, Math.min(text.length(), width / CHAR_WIDTH));
    }

    /** Host: the width of the text as drawn, formatting codes left out. */
    public int width(String text) {
        return plain(text).length() * CHAR_WIDTH;
    }

    /** Host: the text without its § formatting codes. */
    public static String plain(String text) {
        return text.replaceAll("§.", "");
    }
}
