/*
 * Decides from the neighbour redstone signal whether an emitter may run, steps through the modes
 * in order, and decodes a saved mode id.
 */
package cn.lanvovel.mcmod.rick_technology.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

public enum EmitterRedstoneMode {
    IGNORED,
    HIGH,
    LOW;

    public boolean allowsOperation(Level level, BlockPos pos) {
        boolean powered = level.hasNeighborSignal(pos);
        return switch (this) {
            case IGNORED -> true;
            case HIGH -> powered;
            case LOW -> !powered;
        };
    }

    public EmitterRedstoneMode next() {
        EmitterRedstoneMode[] modes = values();
        // Wraps around, so LOW is followed by IGNORED.
        return modes[(ordinal() + 1) % modes.length];
    }

    public static EmitterRedstoneMode byId(int id) {
        EmitterRedstoneMode[] modes = values();
        // Out-of-range ids are clamped, so -1 gives IGNORED and 7 gives LOW.
        return modes[Mth.clamp(id, 0, modes.length - 1)];
    }
}
