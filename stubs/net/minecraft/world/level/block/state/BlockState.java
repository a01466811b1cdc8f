package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for the game's BlockState, written from the mod's calls. One state per block. */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean is(Block other) {
        return m_60713_(other);
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        // Only air is empty here; the game asks the block for its real shape.
        return block == Blocks.f_50016_ ? Shapes.m_83040_() : Shapes.m_83144_();
    }
}
