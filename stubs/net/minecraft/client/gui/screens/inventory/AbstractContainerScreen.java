package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for the game's AbstractContainerScreen, written from the mod's calls: a panel centred
 * on the screen showing a menu's slots; a click on a slot is done by the server's menu.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected final Component f_169604_ = Component.m_237115_("container.inventory");
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97731_ = f_97727_ - 94;
    protected int f_97735_;
    protected int f_97736_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    public T m_6262_() {
        return f_97732_;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** The background, the widgets, then the slots' items and the labels relative to the panel. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.translate(f_97735_, f_97736_);
        for (Slot slot : f_97732_.f_38839_) {
            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_()) {
                graphics.m_280509_(slot.f_40220_, slot.f_40221_, slot.f_40220_ + 16, slot.f_40221_ + 16,
                        0xFF000000 | stack.m_41720_().hashCode());
                graphics.m_280056_(f_96547_, Integer.toString(stack.m_41613_()), slot.f_40220_ + 1, slot.f_40221_ + 8, 0xFFFFFFFF, true);
            }
        }
        m_280003_(graphics, mouseX - f_97735_, mouseY - f_97736_);
        graphics.translate(-f_97735_, -f_97736_);
    }

    /** Widgets first; otherwise a click on a slot, a quick move while shift is held. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        for (int index = 0; index < f_97732_.f_38839_.size(); index++) {
            Slot slot = f_97732_.f_38839_.get(index);
            double x = mouseX - f_97735_ - slot.f_40220_;
            double y = mouseY - f_97736_ - slot.f_40221_;
            if (x >= 0 && y >= 0 && x < 16 && y < 16) {
                f_96541_.clickSlot(f_97732_.f_38840_, index, shiftDown);
                return true;
            }
        }
        return false;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    protected void m_181908_() {
    }

    @Override
    public void tick() {
        m_181908_();
    }

    /** Closing the screen closes the menu. */
    @Override
    public void m_7379_() {
        f_96541_.closeMenu();
        super.m_7379_();
    }
}
