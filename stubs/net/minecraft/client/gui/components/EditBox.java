package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's EditBox, written from the mod's calls: a one-line text box. A change is
 * kept only when the new text fits the maximum length and passes the filter; the responder hears
 * each kept change.
 */
public final class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** A box that starts with the text of the box it replaces, if any. */
    public EditBox(Font font, int x, int y, int width, int height, EditBox previous, Component message) {
        this(font, x, y, width, height, message);
        if (previous != null) {
            m_94144_(previous.m_94155_());
        }
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            change(value.substring(0, maxLength));
        }
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** Sets the text, cut to the maximum length, when the filter accepts it. */
    public void m_94144_(String value) {
        if (filter.test(value)) {
            change(value.length() > maxLength ? value.substring(0, maxLength) : value);
        }
    }

    public String m_94155_() {
        return value;
    }

    /** Host: a character typed at the end of the text; '\b' deletes the last one. */
    public void type(char typed) {
        String next = typed == '\b' ? value.substring(0, Math.max(0, value.length() - 1)) : value + typed;
        if (next.length() <= maxLength && filter.test(next)) {
            change(next);
        }
    }

    private void change(String next) {
        value = next;
        if (responder != null) {
            responder.accept(next);
        }
    }

    @Override
    public String shown() {
        return value;
    }

    /** Host: a black box framed white while focused, with the text or, empty and unfocused, the hint in grey. */
    @Override
    public void render(GuiGraphics graphics, Font font) {
        graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        boolean hinted = value.isEmpty() && hint != null && !focused;
        graphics.m_280056_(font, hinted ? hint.getString() : value, x + 4, y + (height - 8) / 2,
                hinted ? 0xFF707070 : 0xFFE0E0E0, !hinted);
    }
}
