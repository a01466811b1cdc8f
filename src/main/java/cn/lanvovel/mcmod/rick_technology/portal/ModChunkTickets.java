/*
 * Manages the mod's Forge forced-chunk tickets that are keyed by entity UUID. When Forge reloads
 * saved tickets, the callback drops every ticket whose UUID is missing from PortalTicketLedger. It
 * queues the remaining tickets in a static per-level map with a deadline. confirmPortalLoaded
 * cancels a queued entry, and the end-of-tick handler releases the chunks and ledger entry of any
 * entry still queued once its deadline passes. clearServer discards queued entries belonging to a
 * stopped server.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ModChunkTickets {
    private static final long VALIDATION_GRACE_TICKS = 200L;
    /**
     * Keyed by level object identity; each inner map links a ticket owner's UUID to the chunks it
     * held and the tick at which they are released.
     */
    private static final Map<ServerLevel, Map<UUID, PendingTicketValidation>> PENDING_VALIDATION = new IdentityHashMap<>();

    public static void register() {
        ForgeChunkManager.setForcedChunkLoadingCallback("rick_technology", ModChunkTickets::validateLoadedTickets);
    }

    /**
     * Entity-owned tickets added through this method are always ticking.
     */
    public static boolean forceChunk(ServerLevel level, Entity entity, int x, int z, boolean add) {
        return ForgeChunkManager.forceChunk(level, "rick_technology", entity, x, z, add, true);
    }

    /**
     * Release path: the ticking flag must match the kind of ticket being removed.
     */
    private static boolean forceChunk(ServerLevel level, UUID entityUuid, int x, int z, boolean add, boolean ticking) {
        return ForgeChunkManager.forceChunk(level, "rick_technology", entityUuid, x, z, add, ticking);
    }

    public static void validateLoadedTickets(ServerLevel level, ForgeChunkManager.TicketHelper ticketHelper) {
        var ledger = PortalTicketLedger.get(level);
        if (!ledger.initialized()) {
            // On the first load with an uninitialized ledger, every existing owner is imported, so
            // the check below keeps all tickets that were already saved.
            ledger.importExisting(ticketHelper.getEntityTickets().keySet());
        }
        for (var entry : ticketHelper.getEntityTickets().entrySet()) {
            var uuid = entry.getKey();
            if (!ledger.contains(uuid)) {
                // Owners unknown to the ledger lose all their tickets at once, with no grace
                // period.
                ticketHelper.removeAllTickets(uuid);
                continue;
            }
            queueValidation(level, uuid, entry.getValue());
        }
    }

    private static void queueValidation(ServerLevel level, UUID entityUuid, Pair<LongSet, LongSet> tickets) {
        // Copies the chunk longs into the record's own sets, keeping their iteration order, so the
        // record does not hold the helper's collections after the callback returns.
        var ticking = new LinkedHashSet<Long>();
        tickets.getFirst().forEach(ticking::add);
        var nonTicking = new LinkedHashSet<Long>();
        tickets.getSecond().forEach(nonTicking::add);
        var levelPending = PENDING_VALIDATION.computeIfAbsent(level, ignored -> new HashMap<>());
        // Example: game time 1000 gives deadline 1200; the tick handler keeps the entry while time
        // is below 1200 and releases it at 1200.
        levelPending.put(entityUuid,
                new PendingTicketValidation(ticking, nonTicking, level.m_46467_() + VALIDATION_GRACE_TICKS));
    }

    public static void confirmPortalLoaded(ServerLevel level, UUID entityUuid) {
        var levelPending = PENDING_VALIDATION.get(level);
        if (levelPending == null) {
            return;
        }
        // Removing the entry cancels the release; an empty level map is dropped so the tick
        // handler can return early.
        levelPending.remove(entityUuid);
        if (levelPending.isEmpty()) {
            PENDING_VALIDATION.remove(level);
        }
    }

    @SubscribeEvent
    public static void afterLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per tick, at END, and only for server levels.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.level instanceof ServerLevel level)) {
            return;
        }
        var levelPending = PENDING_VALIDATION.get(level);
        if (levelPending == null || levelPending.isEmpty()) {
            return;
        }
        var gameTime = level.m_46467_();
        var iterator = levelPending.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            var pending = entry.getValue();
            if (gameTime < pending.deadline()) {
                continue;
            }
            var uuid = entry.getKey();
            // Ticking and non-ticking tickets are released in separate loops, each passing its own
            // ticking flag and unpacking every long into the x and z arguments.
            for (var chunk : pending.tickingChunks()) {
                forceChunk(level, uuid, ChunkPos.m_45592_(chunk), ChunkPos.m_45602_(chunk), false, true);
            }
            for (var chunk : pending.nonTickingChunks()) {
                forceChunk(level, uuid, ChunkPos.m_45592_(chunk), ChunkPos.m_45602_(chunk), false, false);
            }
            // Drops the owner from the ledger so its tickets are not kept on the next load.
            PortalTicketLedger.get(level).remove(uuid);
            // Removal goes through the iterator to avoid a ConcurrentModificationException.
            iterator.remove();
        }
        if (levelPending.isEmpty()) {
            PENDING_VALIDATION.remove(level);
        }
    }

    public static void clearServer(MinecraftServer server) {
        // Removes every level whose server is the given one, using reference comparison.
        PENDING_VALIDATION.keySet().removeIf(level -> level.m_7654_() == server);
    }

    private ModChunkTickets() {
    }

    private record PendingTicketValidation(Set<Long> tickingChunks, Set<Long> nonTickingChunks, long deadline) {
    }
}
