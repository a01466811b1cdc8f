/*
 * Backs the container screen of the aether crystal generator by pairing its two machine slots with
 * the player's inventory and syncing its numbers to the client. The server builds it from a block
 * entity, so slots use the generator's item handler and data slots read live values. The client
 * builds it without one, so slots use a local handler and data slots hold whatever the server
 * sends. The same private constructor runs on both sides, so slots and data slots are registered
 * in the same order and their indices match.
 */
package cn.lanvovel.mcmod.rick_technology.menu;

import cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.registry.ModMenus;

import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public final class AetherCrystalGeneratorMenu extends AbstractContainerMenu {
    private static final int MACHINE_SLOTS = 2;

    /**
     * Not final because the client copy starts at a placeholder position that setClientPos
     * replaces.
     */
    private BlockPos pos;
    private final SplitIntData energyData;
    private final SplitIntData burnRemainingData;
    private final SplitIntData burnTotalData;
    private final DataSlot activeData;

    /**
     * Client-side entry: uses BlockPos.f_121853_ and no generator, so the real position must come
     * through setClientPos before m_6875_ can find the block.
     */
    public AetherCrystalGeneratorMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, BlockPos.f_121853_, null);
    }

    public void setClientPos(BlockPos pos) {
        this.pos = pos;
    }

    public AetherCrystalGeneratorMenu(int id, Inventory inventory, AetherCrystalGeneratorBlockEntity generator) {
        this(id, inventory, generator.m_58899_(), generator);
    }

    private AetherCrystalGeneratorMenu(
        int id,
        Inventory inventory,
        BlockPos pos,
        AetherCrystalGeneratorBlockEntity generator
    ) {
        super(ModMenus.AETHER_CRYSTAL_GENERATOR.get(), id);
        this.pos = pos;
        // With no generator, a local handler with the same slot count and acceptance rules stands
        // in until the server syncs the contents.
        var handler = generator == null ? clientHandler() : generator.items();
        m_38897_(new SlotItemHandler(handler, AetherCrystalGeneratorBlockEntity.FUEL_SLOT, 44, 49));
        m_38897_(new SlotItemHandler(handler, AetherCrystalGeneratorBlockEntity.CHARGE_SLOT, 224, 49));
        for (int row = 0; row < 3; row += 1) {
            for (int column = 0; column < 9; column += 1) {
                // Main inventory indices start at 9, so row 0 column 0 maps to 9 and row 2 column
                // 8 to 35, at y 109, 127 and 145.
                m_38897_(new Slot(inventory, column + row * 9 + 9, 49 + column * 18, 109 + row * 18));
            }
        }
        for (int column = 0; column < 9; column += 1) {
            // Hotbar indices 0 to 8 sit in one row below the grid.
            m_38897_(new Slot(inventory, column, 49 + column * 18, 167));
        }
        // Each int is split across a low and a high slot, registered as energy, burn remaining and
        // burn total, followed by the active flag.
        energyData = splitData(generator, generator == null ? null : generator::getEnergyStored);
        burnRemainingData = splitData(generator, generator == null ? null : generator::fuelEnergyRemaining);
        burnTotalData = splitData(generator, generator == null ? null : generator::fuelEnergyTotal);
        m_38895_(energyData.lowSlot());
        m_38895_(energyData.highSlot());
        m_38895_(burnRemainingData.lowSlot());
        m_38895_(burnRemainingData.highSlot());
        m_38895_(burnTotalData.lowSlot());
        m_38895_(burnTotalData.highSlot());
        activeData = m_38895_(activeData(generator));
    }

    private static SplitIntData splitData(AetherCrystalGeneratorBlockEntity generator, IntSupplier value) {
        return generator == null ? SplitIntData.client(0) : SplitIntData.server(value);
    }

    private static ItemStackHandler clientHandler() {
        return new ItemStackHandler(MACHINE_SLOTS) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                // The fuel slot takes any stack with positive fuelTicks; every other index, here
                // only the charge slot, takes only a PortalGunItem.
                return slot == AetherCrystalGeneratorBlockEntity.FUEL_SLOT ? AetherCrystalGeneratorBlockEntity.fuelTicks(stack) > 0 : stack.m_41720_() instanceof PortalGunItem;
            }

            @Override
            public int getSlotLimit(int slot) {
                // The charge slot holds a single item.
                return slot == AetherCrystalGeneratorBlockEntity.CHARGE_SLOT ? 1 : super.getSlotLimit(slot);
            }
        };
    }

    private static DataSlot activeData(AetherCrystalGeneratorBlockEntity generator) {
        if (generator == null) {
            return DataSlot.m_39401_();
        }
        return new DataSlot() {
            @Override
            public int m_6501_() { return generator.active() ? 1 : 0; }
            @Override
            public void m_6422_(int value) { }
        };
    }

    public int energy() { return energyData.get(); }
    public int burnRemaining() { return burnRemainingData.get(); }
    public int burnTotal() { return burnTotalData.get(); }
    public boolean active() { return activeData.m_6501_() != 0; }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        var slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        var current = slot.m_7993_();
        var original = current.m_41777_();
        if (index < MACHINE_SLOTS) {
            if (!m_38903_(current, MACHINE_SLOTS, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (AetherCrystalGeneratorBlockEntity.fuelTicks(current) > 0) {
            if (!m_38903_(current, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (current.m_41720_() instanceof PortalGunItem) {
            if (!m_38903_(current, 1, 2, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }
        // A fully moved stack leaves the slot set to empty; otherwise m_6654_ is called on it.
        // Returning the copy means something moved.
        if (current.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return original;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Stays open only while a generator is still at pos and the m_20275_ value to the block
        // centre is at most 64.
        return player.m_9236_().m_7702_(pos) instanceof AetherCrystalGeneratorBlockEntity
            && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }
}
