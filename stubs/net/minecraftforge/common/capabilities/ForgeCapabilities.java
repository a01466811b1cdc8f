package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;

/** Stand-in for the loader's ForgeCapabilities, written from the mod's calls. */
public final class ForgeCapabilities {
    public static final Capability<IEnergyStorage> ENERGY = new Capability<>();

    private ForgeCapabilities() {
    }
}
