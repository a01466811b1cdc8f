package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for the game's Font, written from the mod's calls: every character is equally wide. */
public final class Font {
    /** Host: the width of each character. */
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;

    public int m_92852_(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits the width. */
    public String m_92834_(String text, int width) {
        return text.substring(0, Math.min(text.length(), width / CHAR_WIDTH));
    }

    /** Word-wraps the text into lines no wider than the width; a word too wide alone is cut. */
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (width(joined) <= width) {
                line = joined;
                continue;
            }
            if (!line.isEmpty()) {
                lines.add(new FormattedCharSequence(line));
            }
            line = word;
            while (width(line) > width) {
                String piece = m_92834_(line, width);
                lines.add(new FormattedCharSequence(piece));
                line = line.substring(piece.length());
            }
        }
        lines.add(new FormattedCharSequence(line));
        return lines;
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
