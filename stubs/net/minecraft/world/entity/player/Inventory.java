package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's Inventory, written from the mod's calls. Slots 0-35 main, 40 off hand. */
public class Inventory implements Container {
    public static final int OFF_HAND_SLOT = 40;
    public final Player f_35978_;
    private final List<ItemStack> stacks = new ArrayList<>(Collections.nCopies(41, ItemStack.f_41583_));
    /** Host: the selected hot-bar slot (0-8). */
    public int selected;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack getSelected() {
        return stacks.get(selected);
    }

    /**
     * Adds the stack as the game does: first tops up stacks of the same item (the selected slot, the
     * off hand, then the main slots in order), then fills the first empty main slot.
     */
    public boolean m_36054_(ItemStack stack) {
        List<Integer> slots = new ArrayList<>(List.of(selected, OFF_HAND_SLOT));
        for (int slot = 0; slot < 36; slot++) {
            slots.add(slot);
        }
        for (int slot : slots) {
            ItemStack held = stacks.get(slot);
            if (!held.m_41619_() && held.m_41720_() == stack.m_41720_() && Objects.equals(held.m_41783_(), stack.m_41783_())) {
                int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                held.m_41764_(held.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
            if (stacks.get(slot).m_41619_()) {
                stacks.set(slot, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    @Override
    public int getContainerSize() {
        return stacks.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return stacks.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }
}
