package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the loader's SlotItemHandler, written from the mod's calls: a menu slot over a handler's slot. */
public class SlotItemHandler extends Slot {
    private final ItemStackHandler itemHandler;
    private final int index;

    public SlotItemHandler(ItemStackHandler itemHandler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public ItemStack m_7993_() {
        return itemHandler.getStackInSlot(index);
    }

    @Override
    public void m_5852_(ItemStack stack) {
        itemHandler.setStackInSlot(index, stack);
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        // Unlike Forge, which returns false for an empty stack before asking the handler, this
        // stub passes even an empty stack to the handler.
        return itemHandler.isItemValid(index, stack);
    }

    @Override
    public int m_5866_(ItemStack stack) {
        return Math.min(itemHandler.getSlotLimit(index), stack.m_41741_());
    }
}
