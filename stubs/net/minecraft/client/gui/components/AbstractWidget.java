package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's AbstractWidget, written from the mod's calls. */
public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected Component message;
    protected boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    /** Host: a left click at x, y; true when it lands on this widget while it is active. */
    public boolean clicked(double mouseX, double mouseY) {
        if (!f_93623_ || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        onClick();
        return true;
    }

    /** Host: what a click on the widget does. */
    protected void onClick() {
    }

    /** Host: the text the widget shows. */
    public String shown() {
        return message.getString();
    }

    /** Host: whether keys go to this widget. */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** Host: the centre of the widget, where a click lands on it. */
    public int centerX() {
        return x + width / 2;
    }

    public int centerY() {
        return y + height / 2;
    }

    /** Host: draws the widget as a framed button with its text centred, greyed when inactive. */
    public void render(GuiGraphics graphics, Font font) {
        graphics.m_280509_(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFF000000);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, f_93623_ ? 0xFF6C6C6C : 0xFF2C2C2C);
        graphics.m_280137_(font, shown(), x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
