package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for the game's GuiGraphics, written from the mod's calls: draws into an image that can
 * be saved as PNG, and keeps the texts drawn in order.
 */
public final class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    /** Fills the rectangle between the corners, blending by the colour's alpha. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** Draws a line of text with its top left at x, y; a shadow is the text in a darker colour, one pixel down and right. */
    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        String plain = Font.plain(text);
        texts.add(plain);
        if (shadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(plain, x + 1, y + 9);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(plain, x, y + 8);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    /** Draws text centred on x, with a shadow. */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** Draws a laid-out line centred on x, with a shadow. */
    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) {
        m_280137_(font, text.text(), x, y, color);
    }

    /** Host: moves the origin of what is drawn next. */
    public void translate(int x, int y) {
        graphics.translate(x, y);
    }

    /** Host: the texts drawn so far, formatting codes left out. */
    public List<String> texts() {
        return texts;
    }

    /** Host: saves the picture as a PNG file. */
    public void save(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
