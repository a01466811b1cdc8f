package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;

/** Stand-in for the game's ServerChunkCache, written from the mod's calls. */
public final class ServerChunkCache {
    private final ServerLevel level;
    private final Set<Long> loaded = new HashSet<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Loads the chunk on the server's next tick. */
    public CompletableFuture<Void> m_8431_(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        level.m_7654_().execute(() -> {
            loaded.add(ChunkPos.m_45589_(chunkX, chunkZ));
            future.complete(null);
        });
        return future;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return loaded.contains(ChunkPos.m_45589_(chunkX, chunkZ));
    }
}
