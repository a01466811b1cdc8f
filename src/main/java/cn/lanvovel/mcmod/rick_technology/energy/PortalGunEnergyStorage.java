/*
 * Presents the energy held in a portal gun stack as a Forge IEnergyStorage that can only be
 * charged. It keeps no count of its own: reads go to PortalGunData on the stack and the limit
 * comes from the item's tier, so each wrapper belongs to one stack and item pair.
 */
package cn.lanvovel.mcmod.rick_technology.energy;

import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.energy.IEnergyStorage;

public final class PortalGunEnergyStorage implements IEnergyStorage {
    private final ItemStack stack;
    private final PortalGunItem item;

    public PortalGunEnergyStorage(ItemStack stack, PortalGunItem item) {
        this.stack = stack;
        this.item = item;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int current = getEnergyStored();
        // Negative requests count as zero and the amount is capped by the free room, so a
        // PROTOTYPE holding 9,500 of 10,000 that is offered 1,000 takes 500.
        int received = Math.min(Math.max(0, maxReceive), getMaxEnergyStored() - current);
        if (!simulate && received > 0) {
            PortalGunData.setEnergy(stack, current + received, item.tier());
        }
        return received;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        return 0;
    }

    @Override
    public int getEnergyStored() {
        return PortalGunData.energy(stack);
    }

    @Override
    public int getMaxEnergyStored() {
        return item.tier().defaultEnergyCapacity();
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        return true;
    }
}
