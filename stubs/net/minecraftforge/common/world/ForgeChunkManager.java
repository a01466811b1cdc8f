package net.minecraftforge.common.world;

import com.mojang.datafixers.util.Pair;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

/** Stand-in for the loader's ForgeChunkManager, written from the mod's calls. */
public final class ForgeChunkManager {
    private static final Map<String, LoadingValidationCallback> CALLBACKS = new HashMap<>();
    /** Per level, per mod id, per owner: ticking chunk keys first, then non-ticking ones. */
    private static final Map<ServerLevel, Map<String, Map<UUID, Pair<LongSet, LongSet>>>> TICKETS = new WeakHashMap<>();

    public static void setForcedChunkLoadingCallback(String modId, LoadingValidationCallback callback) {
        CALLBACKS.put(modId, callback);
    }

    /** Entity tickets are kept by the entity's UUID. */
    public static boolean forceChunk(ServerLevel level, String modId, Entity owner, int chunkX, int chunkZ,
            boolean add, boolean ticking) {
        return forceChunk(level, modId, owner.m_20148_(), chunkX, chunkZ, add, ticking);
    }

    /** Adds or removes the owner's ticket on the chunk; true when that changed the owner's tickets. */
    public static boolean forceChunk(ServerLevel level, String modId, UUID owner, int chunkX, int chunkZ,
            boolean add, boolean ticking) {
        Map<UUID, Pair<LongSet, LongSet>> owners = tickets(level, modId);
        Pair<LongSet, LongSet> sets = owners.computeIfAbsent(owner,
                ignored -> Pair.of(new LongOpenHashSet(), new LongOpenHashSet()));
        LongSet set = ticking ? sets.getFirst() : sets.getSecond();
        long chunk = ChunkPos.m_45589_(chunkX, chunkZ);
        boolean changed = add ? set.add(chunk) : set.remove(chunk);
        if (sets.getFirst().isEmpty() && sets.getSecond().isEmpty()) {
            owners.remove(owner);
        }
        return changed;
    }

    /** Host: the tickets of a mod in a level by owner, ticking chunk keys first. */
    public static synchronized Map<UUID, Pair<LongSet, LongSet>> tickets(ServerLevel level, String modId) {
        return TICKETS.computeIfAbsent(level, ignored -> new HashMap<>())
                .computeIfAbsent(modId, ignored -> new LinkedHashMap<>());
    }

    /** Host: whether any ticket of any mod keeps the chunk loaded. */
    public static synchronized boolean isForced(ServerLevel level, int chunkX, int chunkZ) {
        long chunk = ChunkPos.m_45589_(chunkX, chunkZ);
        return TICKETS.getOrDefault(level, Map.of()).values().stream().flatMap(owners -> owners.values().stream())
                .anyMatch(sets -> sets.getFirst().contains(chunk) || sets.getSecond().contains(chunk));
    }

    /** Host: the level's tickets, one {Mod, Owner, Chunk, Ticking} entry each. */
    public static synchronized ListTag save(ServerLevel level) {
        ListTag list = new ListTag();
        TICKETS.getOrDefault(level, Map.of()).forEach((modId, owners) -> owners.forEach((owner, sets) -> {
            for (boolean ticking : new boolean[]{true, false}) {
                for (long chunk : ticking ? sets.getFirst() : sets.getSecond()) {
                    CompoundTag ticket = new CompoundTag();
                    ticket.m_128359_("Mod", modId);
                    ticket.m_128362_("Owner", owner);
                    ticket.m_128356_("Chunk", chunk);
                    ticket.m_128379_("Ticking", ticking);
                    list.add(ticket);
                }
            }
        }));
        return list;
    }

    /** Host: puts the saved tickets back, then calls each mod's callback that has tickets here with a TicketHelper. */
    public static void load(ServerLevel level, ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag ticket = list.m_128728_(i);
            long chunk = ticket.m_128454_("Chunk");
            forceChunk(level, ticket.m_128461_("Mod"), ticket.m_128342_("Owner"), ChunkPos.m_45592_(chunk),
                    ChunkPos.m_45602_(chunk), true, ticket.m_128471_("Ticking"));
        }
        CALLBACKS.forEach((modId, callback) -> {
            if (!tickets(level, modId).isEmpty()) {
                callback.validateTickets(level, new TicketHelper(level, modId));
            }
        });
    }

    /** Called with a level's reloaded tickets when the level is loaded from a save. */
    @FunctionalInterface
    public interface LoadingValidationCallback {
        void validateTickets(ServerLevel level, TicketHelper ticketHelper);
    }

    /** A mod's reloaded tickets in one level, as they were when the level loaded. */
    public static final class TicketHelper {
        private final ServerLevel level;
        private final String modId;
        private final Map<UUID, Pair<LongSet, LongSet>> entityTickets = new LinkedHashMap<>();

        private TicketHelper(ServerLevel level, String modId) {
            this.level = level;
            this.modId = modId;
            tickets(level, modId).forEach((owner, sets) -> entityTickets.put(owner,
                    Pair.of(new LongOpenHashSet(sets.getFirst()), new LongOpenHashSet(sets.getSecond()))));
        }

        /** Ticking chunks first, then non-ticking ones, as chunk keys per owner. */
        public Map<UUID, Pair<LongSet, LongSet>> getEntityTickets() {
            return Collections.unmodifiableMap(entityTickets);
        }

        /** Removes every ticket of the owner from the level. */
        public void removeAllTickets(UUID owner) {
            tickets(level, modId).remove(owner);
        }
    }

    private ForgeChunkManager() {
    }
}
