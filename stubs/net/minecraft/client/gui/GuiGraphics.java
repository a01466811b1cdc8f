package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's GuiGraphics, written from the mod's calls. */
public final class GuiGraphics {
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
    }

    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
    }
}
