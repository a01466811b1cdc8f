package net.minecraft.world.level.chunk;

/** Stand-in for the game's ChunkStatus, written from the mod's calls. */
public final class ChunkStatus {
    public static final ChunkStatus f_62326_ = new ChunkStatus();

    private ChunkStatus() {
    }
}
