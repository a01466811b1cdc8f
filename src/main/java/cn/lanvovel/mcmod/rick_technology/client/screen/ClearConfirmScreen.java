/*
 * Modal yes/no dialog that centres a 240 by 100 panel, wraps the message inside it and reports the
 * choice to a BooleanConsumer. The Yes button, the No button and m_7379_ all route through
 * resolve, whose flag stops every path after the first from reporting again.
 */
package cn.lanvovel.mcmod.rick_technology.client.screen;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ClearConfirmScreen extends Screen {
    private static final int PANEL_WIDTH = 240;
    private static final int PANEL_HEIGHT = 100;
    private final BooleanConsumer callback;
    private final Component message;
    private boolean resolved;

    public ClearConfirmScreen(BooleanConsumer callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void m_7856_() {
        // The panel is centred on the available area; with an f_96543_ of 400, the left edge is
        // (400 - 240) / 2 = 80.
        int left = (f_96543_ - PANEL_WIDTH) / 2;
        int top = (f_96544_ - PANEL_HEIGHT) / 2;
        // Both 82-wide buttons leave 28 pixels to the panel edges and a 20-pixel gap between them:
        // 28 + 82 = 110 up to 130, and 130 + 82 = 212, which is 28 short of 240.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.yes"), button -> resolve(true))
                .m_252987_(left + 28, top + 66, 82, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.no"), button -> resolve(false))
                .m_252987_(left + 130, top + 66, 82, 20).m_253136_());
    }

    // Delivers the answer to the callback only once
    private void resolve(boolean confirmed) {
        if (resolved) {
            return;
        }
        resolved = true;
        callback.accept(confirmed);
    }

    @Override
    public void m_7379_() {
        // Closing without an answer reports false, unless a button has already resolved the
        // dialog.
        resolve(false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Translucent black over the whole area dims whatever lies behind, since the m_280273_
        // override below draws nothing.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x88000000);
        int left = (f_96543_ - PANEL_WIDTH) / 2;
        int top = (f_96544_ - PANEL_HEIGHT) / 2;
        graphics.m_280509_(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xF0131B22);
        graphics.m_280509_(left + 3, top + 3, left + PANEL_WIDTH - 3, top + PANEL_HEIGHT - 3, 0xFF24343D);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top + 14, 0xFFFFFFFF);
        // The message wraps at 216 pixels, leaving 12 on each side; each line is centred and
        // stepped down by the font's f_92710_.
        var lines = f_96547_.m_92923_(message, PANEL_WIDTH - 24);
        for (int i = 0; i < lines.size(); i++) {
            graphics.m_280364_(f_96547_, lines.get(i), f_96543_ / 2, top + 38 + i * f_96547_.f_92710_, 0xFFB9CED7);
        }
        // Called after the panel is drawn so the buttons appear over it.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
    }
}
