package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraftforge.common.world.ForgeChunkManager;

/**
 * Stand-in for the game's ServerChunkCache, written from the mod's calls. A chunk is loaded near a
 * player (within the view distance), while a ticket forces it, or once getChunkFuture loaded it.
 */
public final class ServerChunkCache {
    /** Host: chunks within this many chunks of a player are loaded. */
    public static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;
    private final Set<Long> loaded = new HashSet<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Loads the chunk on the server's next tick, then completes. */
    public CompletableFuture<Void> m_8431_(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        level.m_7654_().execute(() -> {
            loaded.add(ChunkPos.m_45589_(chunkX, chunkZ));
            future.complete(null);
        });
        return future;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return loaded.contains(ChunkPos.m_45589_(chunkX, chunkZ))
                || ForgeChunkManager.isForced(level, chunkX, chunkZ)
                || level.entities().values().stream().anyMatch(entity -> entity instanceof Player
                        && Math.abs((entity.m_146903_() >> 4) - chunkX) <= VIEW_DISTANCE
                        && Math.abs((entity.m_146907_() >> 4) - chunkZ) <= VIEW_DISTANCE);
    }
}
