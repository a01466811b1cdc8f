package net.minecraft.world.phys.shapes;

/** Stand-in for the game's Shapes, written from the mod's calls. */
public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(true);
    private static final VoxelShape BLOCK = new VoxelShape(false);

    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    private Shapes() {
    }
}
