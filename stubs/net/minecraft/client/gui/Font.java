package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's Font, written from the mod's calls. */
public final class Font {
    public int m_92852_(Component text) {
        return 0;
    }

    public String m_92834_(String text, int width) {
        return null;
    }
}
