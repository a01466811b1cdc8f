package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

/** Stand-in for the game's BlockEntity, written from the mod's calls. */
public abstract class BlockEntity implements ICapabilityProvider {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private final BlockState blockState;
    protected Level level;
    private boolean removed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public BlockPos m_58899_() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public Level m_58904_() {
        return level;
    }

    /** Host: sets the level the block entity is in. */
    public void setLevel(Level newLevel) {
        level = newLevel;
    }

    public boolean m_58901_() {
        return removed;
    }

    /** Removal (breaking or unloading) invalidates the capabilities handed out. */
    public void setRemoved() {
        removed = true;
        invalidateCaps();
    }

    /**
     * Empty in this stub; the loader's invalidates the capabilities attached to the block entity.
     */
    public void invalidateCaps() {
    }

    public void onLoad() {
    }

    /**
     * Does nothing here; the game's marks the chunk as changed when the entity has a level.
     */
    public void setChanged() {
    }

    public void load(CompoundTag tag) {
    }

    protected void saveAdditional(CompoundTag tag) {
    }

    /** Host: the values the block entity saves, through saveAdditional. */
    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return LazyOptional.empty();
    }
}
