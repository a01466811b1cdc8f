package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's Slot, written from the mod's calls. */
public class Slot {
    public final Container f_40218_;
    private final int slot;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() {
        return f_40218_.getItem(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.setItem(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
    }

    /** Whether the stack may be put into this slot. */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** How many of the stack this slot holds at most. */
    public int m_5866_(ItemStack stack) {
        return Math.min(64, stack.m_41741_());
    }
}
