package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Stand-in for the game's BlockHitResult, written from the mod's calls: a face of a block hit, or a miss. */
public class BlockHitResult {
    private final Direction direction;
    private final BlockPos pos;
    private final boolean miss;

    public BlockHitResult(Direction direction, BlockPos pos, boolean miss) {
        this.direction = direction;
        this.pos = pos;
        this.miss = miss;
    }

    public HitResult.Type m_6662_() {
        return miss ? HitResult.Type.MISS : HitResult.Type.BLOCK;
    }

    public BlockPos m_82425_() {
        return pos;
    }

    public Direction m_82434_() {
        return direction;
    }
}
