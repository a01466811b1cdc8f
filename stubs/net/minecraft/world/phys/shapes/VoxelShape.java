package net.minecraft.world.phys.shapes;

/** Stand-in for the game's VoxelShape, written from the mod's calls: a block's shape is empty or a full cube. */
public final class VoxelShape {
    private final boolean empty;

    VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean m_83281_() {
        return empty;
    }
}
