package net.minecraftforge.common.world;

import com.mojang.datafixers.util.Pair;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** Stand-in for the loader's ForgeChunkManager, written from the mod's calls. */
public final class ForgeChunkManager {
    private static final Map<String, LoadingValidationCallback> CALLBACKS = new HashMap<>();

    public static void setForcedChunkLoadingCallback(String modId, LoadingValidationCallback callback) {
        CALLBACKS.put(modId, callback);
    }

    /** Entity tickets are kept by the entity's UUID. */
    public static boolean forceChunk(ServerLevel level, String modId, Entity owner, int chunkX, int chunkZ,
            boolean add, boolean ticking) {
        return forceChunk(level, modId, owner.m_20148_(), chunkX, chunkZ, add, ticking);
    }

    public static boolean forceChunk(ServerLevel level, String modId, UUID owner, int chunkX, int chunkZ,
            boolean add, boolean ticking) {
        return false;
    }

    /** Called with a level's reloaded tickets when the level is loaded from a save. */
    @FunctionalInterface
    public interface LoadingValidationCallback {
        void validateTickets(ServerLevel level, TicketHelper ticketHelper);
    }

    public static final class TicketHelper {
        /** Ticking chunks first, then non-ticking ones, as chunk keys per owner. */
        public Map<UUID, Pair<LongSet, LongSet>> getEntityTickets() {
            return Map.of();
        }

        public void removeAllTickets(UUID owner) {
        }
    }

    private ForgeChunkManager() {
    }
}
