package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for the game's AbstractContainerMenu, written from the mod's calls. A server menu knows
 * the client menu of the same id and sends it its slot contents and data slot values.
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int f_38840_;
    /** Host: the client menu a server menu sends its contents to; null on the client. */
    public AbstractContainerMenu remote;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    /**
     * Moves the stack into the slots start (inclusive) to end (exclusive), walking backwards when
     * reverse: first onto stacks of the same item and tag, then into the first empty slot that may
     * take it. The stack shrinks by what moved; true when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int step = 0; step < end - start && !stack.m_41619_(); step++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - step : start + step);
                ItemStack held = slot.m_7993_();
                int limit = slot.m_5866_(stack);
                if (pass == 0 && stackable(held, stack) && held.m_41613_() < limit) {
                    held.m_41764_(held.m_41613_() + split(stack, limit - held.m_41613_()).m_41613_());
                    slot.m_6654_();
                    moved = true;
                } else if (pass == 1 && held.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(split(stack, limit));
                    return true;
                }
            }
        }
        return moved;
    }

    private static boolean stackable(ItemStack held, ItemStack stack) {
        return !held.m_41619_() && held.m_41720_() == stack.m_41720_() && Objects.equals(held.m_41783_(), stack.m_41783_());
    }

    private static ItemStack split(ItemStack stack, int amount) {
        ItemStack part = stack.m_41777_();
        part.m_41764_(Math.min(amount, stack.m_41613_()));
        stack.m_41774_(part.m_41613_());
        return part;
    }

    /**
     * Host: a player's click on slot index. A quick move is m_7648_. A plain click picks the
     * slot's stack up when nothing is carried, else puts the carried stack down (as much as
     * fits), or swaps when the slot holds another item.
     */
    public void clicked(int index, boolean quickMove, Player player) {
        Slot slot = f_38839_.get(index);
        ItemStack held = slot.m_7993_();
        if (quickMove) {
            m_7648_(player, index);
        } else if (carried.m_41619_()) {
            carried = held;
            slot.m_5852_(ItemStack.f_41583_);
        } else if (slot.m_5857_(carried)) {
            int room = slot.m_5866_(carried) - held.m_41613_();
            if (held.m_41619_()) {
                slot.m_5852_(split(carried, room));
            } else if (stackable(held, carried) && room > 0) {
                held.m_41764_(held.m_41613_() + split(carried, room).m_41613_());
                slot.m_6654_();
            } else if (!stackable(held, carried) && carried.m_41613_() <= slot.m_5866_(carried)) {
                slot.m_5852_(carried);
                carried = held;
            }
        }
        if (carried.m_41619_()) {
            carried = ItemStack.f_41583_;
        }
    }

    /** Host: the menu closes: a carried stack goes back into the inventory. */
    public void removed(Player player) {
        player.m_150109_().m_36054_(carried);
        carried = ItemStack.f_41583_;
    }

    /**
     * Copies the slot contents, the carried stack and the data slot values into the client menu.
     * A data slot value travels as a short, as the game's packet carries it.
     */
    public void m_38946_() {
        if (remote == null) {
            return;
        }
        for (int index = 0; index < f_38839_.size(); index++) {
            remote.f_38839_.get(index).m_5852_(f_38839_.get(index).m_7993_().m_41777_());
        }
        remote.carried = carried.m_41777_();
        for (int index = 0; index < dataSlots.size(); index++) {
            remote.dataSlots.get(index).m_6422_((short) dataSlots.get(index).m_6501_());
        }
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);
}
