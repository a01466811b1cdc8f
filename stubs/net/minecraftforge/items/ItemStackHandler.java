package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the loader's ItemStackHandler, written from the mod's calls. */
public class ItemStackHandler {
    private List<ItemStack> stacks;

    public ItemStackHandler(int size) {
        stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        // An out-of-range slot throws the list's IndexOutOfBoundsException here, while Forge's
        // handler checks the index first and throws its own RuntimeException.
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    public int getSlotLimit(int slot) {
        return 64;
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    protected void onContentsChanged(int slot) {
    }

    /** {Items: [{Slot, id, Count, tag}...] of the non-empty slots, Size}. */
    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int slot = 0; slot < stacks.size(); slot++) {
            if (!stacks.get(slot).m_41619_()) {
                CompoundTag item = new CompoundTag();
                item.putInt("Slot", slot);
                items.add(stacks.get(slot).save(item));
            }
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Items", items);
        tag.putInt("Size", stacks.size());
        return tag;
    }

    /** Replaces every slot with the saved contents; a saved Size resizes the handler. */
    public void deserializeNBT(CompoundTag tag) {
        stacks = new ArrayList<>(Collections.nCopies(tag.contains("Size") ? tag.getInt("Size") : stacks.size(), ItemStack.f_41583_));
        ListTag items = tag.m_128437_("Items", 10);
        // Forge's handler calls onLoad after reading the slots, and this stub has no such hook.
        for (int index = 0; index < items.size(); index++) {
            int slot = items.m_128728_(index).getInt("Slot");
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, ItemStack.of(items.m_128728_(index)));
            }
        }
    }
}
