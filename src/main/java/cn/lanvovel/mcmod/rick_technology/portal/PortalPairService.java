/*
 * Manages linked pairs of portal entities for each running server: it opens a pair from a portal
 * gun, tracks which portal endpoints are loaded, answers spatial lookups and closes pairs. When
 * every target chunk is already loaded, open spawns both ends in one call. Otherwise it spawns the
 * source end, loads the missing chunks in a chain, and finishes or cancels on the server thread.
 * registerLoaded and unregister keep three indexes in one RuntimeState per server: by entity, by
 * pair and by chunk. beginServerShutdown must run before finishServerShutdown so that late
 * callbacks see an inactive or replaced state.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import cn.lanvovel.mcmod.rick_technology.advancement.ModAdvancements;
import cn.lanvovel.mcmod.rick_technology.config.ServerConfig;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.registry.ModEntities;
import cn.lanvovel.mcmod.rick_technology.registry.ModSoundEvents;
import cn.lanvovel.mcmod.rick_technology.world.SubAetherInterference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Owns cross-entity portal linkage, exit-space checks, and owner ownership. */
public final class PortalPairService {
    /**
     * Keyed by server reference identity, not equals, so each server instance gets its own
     * RuntimeState. Entries are created lazily by state() and dropped only by
     * finishServerShutdown.
     */
    private static final Map<MinecraftServer, RuntimeState> STATES = new IdentityHashMap<>();

    /**
     * Returns OPENED when both portals spawned in this call and FAILED on any rejection. It
     * returns PREPARING when the outcome will arrive later through asynchronousResult, or when an
     * earlier request from the same owner is still pending. asynchronousResult is called at most
     * once, on the server thread, and only if the same player object is still online.
     */
    public static OpenResult open(ServerPlayer player, ItemStack gunStack, PortalGunItem gun,
            PortalGunData.Target target, InteractionHand hand, Consumer<Boolean> asynchronousResult) {
        MinecraftServer server = player.f_8924_;
        RuntimeState runtime = state(server);
        // After beginServerShutdown the runtime stays registered but inactive, so every open
        // request fails until finishServerShutdown removes it.
        if (!runtime.active) return OpenResult.FAILED;
        ServerLevel sourceLevel = (ServerLevel) player.m_9236_();
        ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, target.dimension());
        ServerLevel targetLevel = server.m_129880_(targetKey);
        // The target dimension is resolved from the gun's stored target, and an unloaded or
        // unknown level fails here before any placement is computed.
        if (targetLevel == null || !ServerConfig.allowsPortalDimensions(sourceLevel.m_46472_(), targetKey)) return OpenResult.FAILED;
        PortalPlacementService.Placement sourcePlacement = PortalPlacementService.source(player,
                PortalGunData.sourcePortalDistance(gunStack));
        PortalPlacementService.Placement targetPlacement = PortalPlacementService.terminal(player, target);
        PortalStyle style = PortalStyle.fromTier(gun.tier());
        // The first checks cover the player's own position, the dimension pair and both portal
        // centers; interference is only checked later, and only on the asynchronous path.
        if (!canFireFrom(player, style)
                || !ServerConfig.allowsPortalDimensions(sourceLevel.m_46472_(), targetLevel.m_46472_())
                || !withinWorld(sourceLevel, sourcePlacement, style)
                || !withinWorld(targetLevel, targetPlacement, style)) {
            return OpenResult.FAILED;
        }
        // Collects every chunk the target portal's footprint touches; any of them not yet reported
        // loaded by m_7232_ forces the asynchronous path.
        Set<ChunkPos> targetChunks = requiredChunks(targetPlacement);
        List<ChunkPos> missingTargetChunks = targetChunks.stream()
                .filter(chunk -> !targetLevel.m_7232_(chunk.f_45578_, chunk.f_45579_))
                .toList();
        // The list is non-empty only when at least one footprint chunk is missing.
        if (!missingTargetChunks.isEmpty()) {
            // Set.add returns false when this owner already has a request in flight, so a repeated
            // trigger reports PREPARING without starting a second chain.
            if (!runtime.pendingOpenByOwner.add(player.m_20148_())) return OpenResult.PREPARING;
            // Every early exit after the add above must remove the owner from pendingOpenByOwner,
            // or isPreparing would report true forever.
            if (isInterfered(sourceLevel, sourcePlacement, targetLevel,
                    targetPlacement, gun.tier().bypassesInterference())) {
                runtime.pendingOpenByOwner.remove(player.m_20148_());
                return OpenResult.FAILED;
            }
            // The source portal is spawned now and marked as awaiting its partner; the target is
            // only constructed.
            PendingPair pendingPair = createPendingPair(player, target, sourcePlacement,
                    targetPlacement, sourceLevel, targetLevel, style);
            if (pendingPair == null) {
                runtime.pendingOpenByOwner.remove(player.m_20148_());
                return OpenResult.FAILED;
            }
            // Applies a 10-tick cooldown to the gun item while the chunks load.
            player.m_36335_().m_41524_(gunStack.m_41720_(), 10);
            // Chunk loading is chained on the server executor, and the completion body is moved
            // back onto the server thread with server.execute before it touches any shared state.
            prepareChunksSequentially(server, targetLevel, missingTargetChunks).whenComplete((ignored, error) ->
                    server.execute(() -> {
                        // Drops the callback if shutdown happened meanwhile. beginServerShutdown
                        // clears the flag, and a later server gets a new RuntimeState, so the
                        // identity check fails.
                        if (!isCurrent(server, runtime)) return;
                        // The pending mark is cleared before validation, so every outcome below
                        // frees the owner for a new request.
                        runtime.pendingOpenByOwner.remove(player.m_20148_());
                        // The player is still valid only if the player list maps the UUID back to
                        // this exact object; a reconnect produces a different object and fails.
                        boolean validPlayer = server.m_6846_().m_11259_(player.m_20148_()) == player;
                        boolean validStack = validPlayer && player.m_21120_(hand) == gunStack
                                && gunStack.m_41720_() == gun;
                        boolean unchangedRequest = validStack && player.m_9236_() == sourceLevel
                                && target.equals(PortalGunData.target(gunStack,
                                        player.m_9236_().m_46472_().m_135782_()));
                        // The checks run in a chain: stack validity needs the player, the
                        // unchanged request needs the stack, and resources need the stack. Energy
                        // must cover the tier's open cost and at least one unit of fluid must
                        // remain, because completion subtracts exactly those amounts.
                        boolean enoughResources = validStack
                                && PortalGunData.energy(gunStack) >= gun.tier().defaultOpenEnergyCost()
                                && PortalGunData.fluid(gunStack) > 0;
                        // Interference is checked again because it may have appeared while the
                        // chunks were loading, and completePendingPair is reached only when
                        // everything before it holds.
                        boolean opened = error == null && unchangedRequest && enoughResources
                                && !isInterfered(sourceLevel, sourcePlacement, targetLevel,
                                        targetPlacement, gun.tier().bypassesInterference())
                                && completePendingPair(player, gunStack, gun, pendingPair, targetLevel, style);
                        // Any failure closes the already spawned source portal, so no unpaired
                        // source is left behind.
                        if (!opened) cancelPendingPair(pendingPair);
                        // An invalid player gets no callback even though the cleanup above still
                        // ran.
                        if (validPlayer) asynchronousResult.accept(opened);
                    }));
            return OpenResult.PREPARING;
        }
        // On the synchronous path createPair repeats the border and dimension checks itself.
        return createPair(player, gunStack, gun, target, sourcePlacement, targetPlacement,
                sourceLevel, targetLevel, style) ? OpenResult.OPENED : OpenResult.FAILED;
    }

    /**
     * Each chunk request starts only after the previous one completes. A failed stage skips all
     * later ones and passes its exception on to whenComplete, which turns it into a failed open.
     */
    private static CompletableFuture<Void> prepareChunksSequentially(MinecraftServer server,
            ServerLevel level, List<ChunkPos> chunks) {
        CompletableFuture<Void> preparation = CompletableFuture.completedFuture(null);
        for (ChunkPos chunk : chunks) {
            // The result is mapped to null, so the chain carries only completion or failure, not
            // chunk data.
            preparation = preparation.thenComposeAsync(ignored -> level.m_7726_()
                    .m_8431_(chunk.f_45578_, chunk.f_45579_, ChunkStatus.f_62326_, true)
                    .thenApply(result -> null), server);
        }
        return preparation;
    }

    /**
     * Returns null when source tickets can't be acquired or the source isn't added to sourceLevel.
     * In both cases the owner's previous pair is left untouched.
     */
    @Nullable
    private static PendingPair createPendingPair(ServerPlayer player, PortalGunData.Target target,
            PortalPlacementService.Placement sourcePlacement, PortalPlacementService.Placement targetPlacement,
            ServerLevel sourceLevel, ServerLevel targetLevel, PortalStyle style) {
        PortalEntity sourcePortal = new PortalEntity(ModEntities.PORTAL.get(), sourceLevel);
        PortalEntity targetPortal = new PortalEntity(ModEntities.PORTAL.get(), targetLevel);
        UUID pairId = UUID.randomUUID();
        RuntimeState runtime = state(player.f_8924_);
        UUID previousPairId = runtime.activePairByOwner.get(player.m_20148_());
        // Both ends are configured before either one spawns, so each already holds the other's id
        // taken from m_20148_.
        sourcePortal.configure(player.m_20148_(), pairId, targetPortal.m_20148_(),
                target.dimension(), style, sourcePlacement.normal(), sourcePlacement.center());
        targetPortal.configure(player.m_20148_(), pairId, sourcePortal.m_20148_(),
                sourceLevel.m_46472_().m_135782_(), style, targetPlacement.normal(),
                targetPlacement.center());
        // The source is flagged as waiting because its partner won't exist until
        // completePendingPair runs.
        sourcePortal.setAwaitingPartner(true);
        // acquireChunkTickets is assumed to release its own partial work on failure, since nothing
        // is released here when it returns false.
        if (!sourcePortal.acquireChunkTickets()) return null;
        if (!sourceLevel.m_7967_(sourcePortal)) {
            sourcePortal.releaseTicket();
            return null;
        }
        // The previous pair is closed only after the new source is in the world, so a failed spawn
        // keeps the old portals open.
        if (previousPairId != null && !previousPairId.equals(pairId)) {
            beginClosing(player.f_8924_, previousPairId, player);
        }
        // The owner's active pair points at the new pair before its target exists.
        // completePendingPair checks this entry to detect whether another open or a close replaced
        // it in the meantime.
        runtime.activePairByOwner.put(player.m_20148_(), pairId);
        playOpeningSound(sourceLevel, sourcePortal.m_20183_());
        return new PendingPair(sourcePortal, targetPortal, pairId, player.m_20148_());
    }

    /**
     * Returns false without spawning if the source was removed or started closing, or if the
     * owner's active pair no longer equals this pair id, for example after closeOwned or a newer
     * open.
     */
    private static boolean completePendingPair(ServerPlayer player, ItemStack gunStack,
            PortalGunItem gun, PendingPair pendingPair, ServerLevel targetLevel, PortalStyle style) {
        PortalEntity sourcePortal = pendingPair.sourcePortal();
        PortalEntity targetPortal = pendingPair.targetPortal();
        RuntimeState runtime = state(player.f_8924_);
        if (sourcePortal.m_213877_() || sourcePortal.phase() == PortalEntity.PHASE_CLOSING
                || !pendingPair.pairId().equals(runtime.activePairByOwner.get(pendingPair.ownerId()))) {
            return false;
        }
        // Target tickets are taken only now, after the chunks have loaded, and they are released
        // again if the level rejects the entity.
        if (!targetPortal.acquireChunkTickets()) return false;
        if (!targetLevel.m_7967_(targetPortal)) {
            targetPortal.releaseTicket();
            return false;
        }
        // Resources are consumed only after both ends exist. This mirrors createPair, so a failed
        // open never charges the gun.
        sourcePortal.setAwaitingPartner(false);
        // Writes the same value again; the guard above already confirmed this owner's entry equals
        // this pair id.
        runtime.activePairByOwner.put(pendingPair.ownerId(), pendingPair.pairId());
        consumeOpenResourcesAndGrantAdvancement(player, gunStack, gun, style);
        playOpeningSound(targetLevel, targetPortal.m_20183_());
        return true;
    }

    /**
     * Stops the source portal and frees whatever the unspawned target may hold.
     */
    private static void cancelPendingPair(PendingPair pendingPair) {
        PortalEntity sourcePortal = pendingPair.sourcePortal();
        sourcePortal.setAwaitingPartner(false);
        if (!sourcePortal.m_213877_() && sourcePortal.phase() != PortalEntity.PHASE_CLOSING) {
            beginClosing(sourcePortal, null);
        }
        // The target's ticket is released on every call, whether or not the target ever acquired
        // one.
        pendingPair.targetPortal().releaseTicket();
    }

    /**
     * Spawns both ends at once when the target chunks are already loaded. The source is added
     * first, and the target is added only if the source succeeded.
     */
    private static boolean createPair(ServerPlayer player, ItemStack gunStack, PortalGunItem gun,
            PortalGunData.Target target, PortalPlacementService.Placement sourcePlacement,
            PortalPlacementService.Placement targetPlacement, ServerLevel sourceLevel,
            ServerLevel targetLevel, PortalStyle style) {
        // These checks match the ones in open, so callers that reach createPair by another route
        // still face the same limits.
        if (!canFireFrom(player, style)
                || !ServerConfig.allowsPortalDimensions(sourceLevel.m_46472_(), targetLevel.m_46472_())
                || !withinWorld(sourceLevel, sourcePlacement, style)
                || !withinWorld(targetLevel, targetPlacement, style)) return false;
        PortalEntity sourcePortal = new PortalEntity(ModEntities.PORTAL.get(), sourceLevel);
        PortalEntity targetPortal = new PortalEntity(ModEntities.PORTAL.get(), targetLevel);
        UUID pairId = UUID.randomUUID();
        RuntimeState runtime = state(player.f_8924_);
        UUID previousPairId = runtime.activePairByOwner.get(player.m_20148_());
        sourcePortal.configure(player.m_20148_(), pairId, targetPortal.m_20148_(),
                target.dimension(), style, sourcePlacement.normal(), sourcePlacement.center());
        targetPortal.configure(player.m_20148_(), pairId, sourcePortal.m_20148_(),
                sourceLevel.m_46472_().m_135782_(), style, targetPlacement.normal(),
                targetPlacement.center());
        // If either acquisition fails, both ends release, so no ticket outlives a failed open.
        if (!sourcePortal.acquireChunkTickets() || !targetPortal.acquireChunkTickets()) {
            sourcePortal.releaseTicket();
            targetPortal.releaseTicket();
            return false;
        }
        boolean sourceAdded = sourceLevel.m_7967_(sourcePortal);
        // Short-circuits so that a rejected source never causes the target to be added.
        boolean targetAdded = sourceAdded && targetLevel.m_7967_(targetPortal);
        if (!targetAdded) {
            // Once added, the source is taken back out with m_146870_; if it was never added, only
            // its ticket is released.
            if (sourceAdded) sourcePortal.m_146870_();
            else sourcePortal.releaseTicket();
            targetPortal.releaseTicket();
            return false;
        }
        // As in createPendingPair, the old pair closes only after the new one fully exists.
        if (previousPairId != null && !previousPairId.equals(pairId)) {
            beginClosing(player.f_8924_, previousPairId, player);
        }
        runtime.activePairByOwner.put(player.m_20148_(), pairId);
        consumeOpenResourcesAndGrantAdvancement(player, gunStack, gun, style);
        playOpeningSound(sourceLevel, sourcePortal.m_20183_());
        playOpeningSound(targetLevel, targetPortal.m_20183_());
        return true;
    }

    /**
     * Charges the tier's default open cost in energy and exactly one unit of fluid, then grants
     * the advancement matching the portal style. The switch covers all three styles, with no
     * default branch.
     */
    private static void consumeOpenResourcesAndGrantAdvancement(ServerPlayer player,
            ItemStack gunStack, PortalGunItem gun, PortalStyle style) {
        PortalGunData.setEnergy(gunStack, PortalGunData.energy(gunStack)
                - gun.tier().defaultOpenEnergyCost(), gun.tier());
        PortalGunData.setFluid(gunStack, PortalGunData.fluid(gunStack) - 1, gun.tier());
        String advancement = switch (style) {
            case BLUE -> ModAdvancements.SPACE_TELEPORTATION;
            case GREEN -> ModAdvancements.INTERDIMENSIONAL_TELEPORTATION;
            case YELLOW -> ModAdvancements.SEASON_5_EPISODE_10;
        };
        ModAdvancements.grant(player, advancement);
    }

    /**
     * For a YELLOW portal with the world-border bypass enabled, only the border test is skipped;
     * Level.m_46741_ and the lower limit still apply.
     */
    private static boolean withinWorld(ServerLevel level,
            PortalPlacementService.Placement placement, PortalStyle style) {
        BlockPos pos = BlockPos.m_274446_(placement.center());
        // The lower limit is 63 below level.m_141937_(). For example, if m_141937_ returned -64, a
        // center at y -127 passes and one at y -128 fails.
        boolean withinEngineLimits = Level.m_46741_(pos)
                && pos.m_123342_() >= level.m_141937_() - 63;
        boolean bypassesBorder = style == PortalStyle.YELLOW
                && ServerConfig.evilMortyBypassesWorldBorder();
        boolean withinConfiguredBorder = bypassesBorder
                || level.m_6857_().m_61937_(pos);
        return withinEngineLimits && withinConfiguredBorder;
    }

    /**
     * Tests the player's own block position against the border, independent of where the portals
     * would go; the YELLOW bypass is the same config switch used in withinWorld.
     */
    private static boolean canFireFrom(ServerPlayer player, PortalStyle style) {
        return (style == PortalStyle.YELLOW && ServerConfig.evilMortyBypassesWorldBorder())
                || player.m_9236_().m_6857_().m_61937_(player.m_20183_());
    }

    /**
     * Widens the portal's outer radius by 0.75 and turns the x and z extent into chunk coordinates
     * with an arithmetic shift by 4. For a center x of 30.5 and a combined radius of 2.75,
     * floor(27.75) is 27 and floor(33.25) is 33, which gives chunk x 1 through 2. A center at x
     * -0.5 yields chunk x -1, because the shift rounds toward negative infinity.
     */
    private static Set<ChunkPos> requiredChunks(PortalPlacementService.Placement placement) {
        Vec3 center = placement.center();
        double radius = PortalEntity.OUTER_RADIUS + 0.75;
        int minX = (int) Math.floor(center.f_82479_ - radius) >> 4;
        int maxX = (int) Math.floor(center.f_82479_ + radius) >> 4;
        int minZ = (int) Math.floor(center.f_82481_ - radius) >> 4;
        int maxZ = (int) Math.floor(center.f_82481_ + radius) >> 4;
        Set<ChunkPos> chunks = new LinkedHashSet<>();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) chunks.add(new ChunkPos(x, z));
        }
        return chunks;
    }

    /**
     * Takes the stronger of the two endpoint strengths by enum ordinal, with ties going to the
     * source side. A single endpoint inside strong interference blocks the whole pair.
     */
    private static boolean isInterfered(ServerLevel sourceLevel,
            PortalPlacementService.Placement sourcePlacement, ServerLevel targetLevel,
            PortalPlacementService.Placement targetPlacement, boolean bypassesOrdinaryInterference) {
        Vec3 source = sourcePlacement.center();
        Vec3 target = targetPlacement.center();
        SubAetherInterference.Strength sourceStrength = SubAetherInterference.strengthAt(
                sourceLevel, source.f_82479_, source.f_82480_, source.f_82481_);
        SubAetherInterference.Strength targetStrength = SubAetherInterference.strengthAt(
                targetLevel, target.f_82479_, target.f_82480_, target.f_82481_);
        SubAetherInterference.Strength strongest = sourceStrength.ordinal()
                >= targetStrength.ordinal() ? sourceStrength : targetStrength;
        return strongest.blocks(bypassesOrdinaryInterference);
    }

    private static void playOpeningSound(ServerLevel level, BlockPos pos) {
        level.m_5594_(null, pos, ModSoundEvents.PORTAL_OPEN.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    /**
     * Leaves YELLOW portals open by passing false for blocksAllPortalGuns.
     */
    public static void closeInterferedPortals(Level level, Vec3 center, double radius) {
        closeInterferedPortals(level, center, radius, false);
    }

    /**
     * Every portal indexed in this dimension is a candidate, whatever its chunk. The radius test
     * compares squared distances: for radius 8, any portal farther than 64 in squared distance
     * from center is skipped.
     */
    public static void closeInterferedPortals(Level level, Vec3 center, double radius,
            boolean blocksAllPortalGuns) {
        // Client levels and servers without a runtime are ignored, and STATES.get is used so that
        // no runtime is created here.
        if (!(level instanceof ServerLevel serverLevel)) return;
        RuntimeState runtime = STATES.get(serverLevel.m_7654_());
        if (runtime == null || !runtime.active) return;
        Map<Long, Set<UUID>> dimensionIndex =
                runtime.portalIdsByChunk.get(serverLevel.m_46472_().m_135782_());
        if (dimensionIndex == null || dimensionIndex.isEmpty()) return;
        Set<UUID> candidates = new LinkedHashSet<>();
        // A portal spanning several chunks sits in several buckets, and the LinkedHashSet removes
        // those duplicates.
        for (Set<UUID> ids : dimensionIndex.values()) candidates.addAll(ids);
        double radiusSquared = radius * radius;
        for (UUID id : candidates) {
            if (!(serverLevel.m_8791_(id) instanceof PortalEntity portal)) continue;
            if (!blocksAllPortalGuns && portal.style() == PortalStyle.YELLOW) continue;
            // Closing one portal closes its whole pair through beginClosing, so a partner outside
            // the radius closes too.
            if (portal.m_20182_().m_82557_(center) > radiusSquared) continue;
            beginClosing(portal, null);
        }
    }

    /**
     * Registration runs at most once per entity id, because repeat calls return early. The chunk
     * keys computed from the bounding box at this moment are the only ones unregister will later
     * remove.
     */
    public static void registerLoaded(PortalEntity portal) {
        if (!(portal.m_9236_() instanceof ServerLevel level)) return;
        RuntimeState runtime = state(level.m_7654_());
        if (!runtime.active) return;
        if (runtime.endpointsByEntity.containsKey(portal.m_20148_())) return;
        ResourceLocation dimension = portal.m_9236_().m_46472_().m_135782_();
        // These keys come from the bounding box at registration time, so the index does not follow
        // a portal that moves afterwards.
        Set<Long> chunkKeys = indexedChunks(portal.m_20191_());
        Endpoint endpoint = new Endpoint(dimension, portal.m_20148_(), portal.ownerId(), chunkKeys);
        runtime.endpointsByEntity.put(portal.m_20148_(), endpoint);
        runtime.endpointsByPair.computeIfAbsent(portal.pairId(), ignored -> new LinkedHashSet<>())
                .add(endpoint);
        Map<Long, Set<UUID>> dimensionIndex = runtime.portalIdsByChunk
                .computeIfAbsent(dimension, ignored -> new HashMap<>());
        for (long chunkKey : chunkKeys) {
            dimensionIndex.computeIfAbsent(chunkKey, ignored -> new LinkedHashSet<>())
                    .add(portal.m_20148_());
        }
        // putIfAbsent keeps a newer pair if one is already recorded. A reloaded portal therefore
        // becomes the owner's active pair only when the owner has none.
        runtime.activePairByOwner.putIfAbsent(portal.ownerId(), portal.pairId());
        // A portal that loads inside blocking interference starts closing right away; YELLOW
        // portals pass true, as they do in open through bypassesInterference.
        if (SubAetherInterference.blocks(level, portal.m_20185_(), portal.m_20186_(), portal.m_20189_(),
                portal.style() == PortalStyle.YELLOW)) {
            beginClosing(portal, null);
        }
    }

    /**
     * Finds candidates only through chunk buckets overlapping sweptBounds and then resolves each
     * id in this level. Entities that aren't found, aren't portals or report m_213877_ are
     * skipped, so stale ids never reach callers.
     */
    public static List<PortalEntity> nearbyPortals(ServerLevel level, AABB sweptBounds) {
        RuntimeState runtime = STATES.get(level.m_7654_());
        if (runtime == null || !runtime.active) return List.of();
        Map<Long, Set<UUID>> dimensionIndex =
                runtime.portalIdsByChunk.get(level.m_46472_().m_135782_());
        if (dimensionIndex == null || dimensionIndex.isEmpty()) return List.of();
        Set<UUID> ids = new LinkedHashSet<>();
        // Chunk keys for the swept box are built the same way as at registration, so the lookups
        // hit the same buckets.
        for (long chunkKey : indexedChunks(sweptBounds)) {
            Set<UUID> bucket = dimensionIndex.get(chunkKey);
            if (bucket != null) {
                ids.addAll(bucket);
            }
        }
        if (ids.isEmpty()) {
            return List.of();
        }
        List<PortalEntity> result = new ArrayList<>(ids.size());
        for (UUID id : ids) {
            if (level.m_8791_(id) instanceof PortalEntity portal
                    && !portal.m_213877_()) {
                result.add(portal);
            }
        }
        return result;
    }

    /**
     * unregister removes empty buckets and empty dimension maps, so a non-empty index means at
     * least one portal is registered in this dimension.
     */
    public static boolean hasLoadedPortals(ServerLevel level) {
        RuntimeState runtime = STATES.get(level.m_7654_());
        if (runtime == null || !runtime.active) {
            return false;
        }
        Map<Long, Set<UUID>> dimensionIndex =
                runtime.portalIdsByChunk.get(level.m_46472_().m_135782_());
        return dimensionIndex != null && !dimensionIndex.isEmpty();
    }

    /**
     * Returns an unmodifiable copy, so callers can't change the index and later registrations
     * don't show up in it.
     */
    public static Set<Long> loadedPortalChunkKeys(ServerLevel level) {
        RuntimeState runtime = STATES.get(level.m_7654_());
        if (runtime == null || !runtime.active) {
            return Set.of();
        }
        Map<Long, Set<UUID>> dimensionIndex =
                runtime.portalIdsByChunk.get(level.m_46472_().m_135782_());
        return dimensionIndex == null
                ? Set.of()
                : Set.copyOf(dimensionIndex.keySet());
    }

    /**
     * A read-only check that doesn't create a runtime; it stays true from the add in open until
     * the server-thread callback removes the owner.
     */
    public static boolean isPreparing(ServerPlayer player) {
        RuntimeState runtime = STATES.get(player.f_8924_);
        return runtime != null
                && runtime.active
                && runtime.pendingOpenByOwner.contains(player.m_20148_());
    }

    /**
     * Each edge of the box goes through Mth.m_14107_ and a shift by 4, and every x and z pair in
     * the inclusive range becomes a key from ChunkPos.m_45589_. A box from x 15.2 to 16.8 thus
     * spans chunk x 0 and 1.
     */
    private static Set<Long> indexedChunks(AABB bounds) {
        int minX = Mth.m_14107_(bounds.f_82288_) >> 4;
        int maxX = Mth.m_14107_(bounds.f_82291_) >> 4;
        int minZ = Mth.m_14107_(bounds.f_82290_) >> 4;
        int maxZ = Mth.m_14107_(bounds.f_82293_) >> 4;
        Set<Long> result = new LinkedHashSet<>();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) result.add(ChunkPos.m_45589_(x, z));
        }
        return result;
    }

    /**
     * Returns null on the client, when the partner dimension isn't loaded, or when no PortalEntity
     * with the partner id is found there. That includes a pending pair whose target hasn't spawned
     * yet.
     */
    @Nullable
    public static PortalEntity partner(PortalEntity portal) {
        if (!(portal.m_9236_() instanceof ServerLevel currentLevel)) return null;
        ResourceKey<Level> partnerKey = ResourceKey.m_135785_(Registries.f_256858_, portal.partnerDimension());
        ServerLevel partnerLevel = currentLevel.m_7654_().m_129880_(partnerKey);
        return partnerLevel != null && partnerLevel.m_8791_(portal.partnerId()) instanceof PortalEntity partner
                ? partner : null;
    }

    /**
     * Both ends always get the same flag. Transmission needs both portals stable and exit space on
     * each.
     */
    public static void refreshTransmissionState(PortalEntity portal) {
        PortalEntity partner = partner(portal);
        boolean enabled = partner != null && portal.phase() == PortalEntity.PHASE_STABLE
                && partner.phase() == PortalEntity.PHASE_STABLE
                && hasAnyExitSpace(portal) && hasAnyExitSpace(partner);
        portal.setTransmissionEnabled(enabled);
        // With an unresolved partner only this end changes, and it is set to false.
        if (partner != null) partner.setTransmissionEnabled(enabled);
    }

    /**
     * Probes both faces, 0.65 blocks out along the normal on each side. On each face it samples a
     * 3 by 3 grid spaced one block apart in the portal plane, 18 positions in all, and returns
     * true at the first position whose shape passes the m_83281_ test.
     */
    private static boolean hasAnyExitSpace(PortalEntity portal) {
        Vec3 normal = Vec3.m_82528_(portal.normal().m_122436_());
        // For a mostly vertical normal (absolute y above 0.5), u is the x axis. Otherwise u is
        // horizontal and perpendicular to the normal: for an east-facing normal (1, 0, 0) the code
        // builds u as (0, 0, -1).
        Vec3 u = Math.abs(normal.f_82480_) > 0.5 ? new Vec3(1, 0, 0) : new Vec3(normal.f_82481_, 0, -normal.f_82479_).m_82541_();
        Vec3 v = normal.m_82537_(u).m_82541_();
        for (int side : new int[]{1, -1}) {
            Vec3 base = portal.m_20182_().m_82549_(normal.m_82490_(0.65 * side));
            for (int du = -1; du <= 1; du++) for (int dv = -1; dv <= 1; dv++) {
                BlockPos pos = BlockPos.m_274446_(base.m_82549_(u.m_82490_(du)).m_82549_(v.m_82490_(dv)));
                if (portal.m_9236_().m_8055_(pos).m_60812_(portal.m_9236_(), pos).m_83281_()) return true;
            }
        }
        return false;
    }

    /**
     * Undoes registerLoaded using the chunk keys stored in the endpoint, not the current bounds,
     * and prunes each bucket, dimension map and pair set once it is empty. It isn't gated on
     * active, but after shutdown the cleared maps make it return early.
     */
    public static void unregister(PortalEntity portal) {
        if (!(portal.m_9236_() instanceof ServerLevel level)) return;
        RuntimeState runtime = STATES.get(level.m_7654_());
        if (runtime == null) return;
        Endpoint endpoint = runtime.endpointsByEntity.remove(portal.m_20148_());
        if (endpoint == null) return;
        Set<Endpoint> endpoints = runtime.endpointsByPair.get(portal.pairId());
        if (endpoints != null) {
            endpoints.remove(endpoint);
            if (endpoints.isEmpty()) runtime.endpointsByPair.remove(portal.pairId());
        }
        Map<Long, Set<UUID>> dimensionIndex = runtime.portalIdsByChunk.get(endpoint.dimension());
        if (dimensionIndex != null) {
            for (long chunkKey : endpoint.chunkKeys()) {
                Set<UUID> bucket = dimensionIndex.get(chunkKey);
                if (bucket == null) continue;
                bucket.remove(portal.m_20148_());
                if (bucket.isEmpty()) dimensionIndex.remove(chunkKey);
            }
            if (dimensionIndex.isEmpty()) runtime.portalIdsByChunk.remove(endpoint.dimension());
        }
        // The owner's entry is removed only if it still names this portal's pair. Unloading an old
        // pair's portal therefore leaves a newer active pair alone.
        runtime.activePairByOwner.computeIfPresent(portal.ownerId(),
                (owner, pair) -> pair.equals(portal.pairId()) ? null : pair);
    }

    /**
     * Removes the owner's active pair first, then closes each loaded endpoint of that pair.
     * Nothing happens if the owner has no recorded pair.
     */
    public static void closeOwned(ServerPlayer player, @Nullable LivingEntity closer) {
        RuntimeState runtime = state(player.f_8924_);
        UUID pairId = runtime.activePairByOwner.remove(player.m_20148_());
        if (pairId != null) {
            beginClosing(player.f_8924_, pairId, closer);
        }
    }

    /**
     * Clears the owner's entry only if it still points at this pair. It then closes the pair's
     * registered ends, including this portal itself if it is registered.
     */
    public static void beginClosing(PortalEntity portal, @Nullable LivingEntity closer) {
        if (!(portal.m_9236_() instanceof ServerLevel level)) return;
        RuntimeState runtime = state(level.m_7654_());
        runtime.activePairByOwner.computeIfPresent(portal.ownerId(),
                (owner, pair) -> pair.equals(portal.pairId()) ? null : pair);
        beginClosing(level.m_7654_(), portal.pairId(), closer);
    }

    /**
     * Only endpoints registered through registerLoaded can be reached here. An end that isn't
     * found in a loaded level is skipped without error.
     */
    private static void beginClosing(MinecraftServer server, UUID pairId,
            @Nullable LivingEntity closer) {
        RuntimeState runtime = STATES.get(server);
        if (runtime == null || !runtime.active) return;
        Set<Endpoint> endpoints = runtime.endpointsByPair.get(pairId);
        if (endpoints == null || endpoints.isEmpty()) return;
        // Iterates a copy so that the loop is unaffected if a portal's beginClosing changes this
        // pair's endpoint set.
        for (Endpoint endpoint : Set.copyOf(endpoints)) {
            ResourceKey<Level> levelKey = ResourceKey.m_135785_(Registries.f_256858_, endpoint.dimension());
            ServerLevel level = server.m_129880_(levelKey);
            if (level != null && level.m_8791_(endpoint.entityId()) instanceof PortalEntity portal) {
                portal.beginClosing(closer);
            }
        }
    }

    /**
     * Marks the runtime inactive and empties every index, but keeps it in STATES. Calls to state()
     * before finishServerShutdown return this inactive instance instead of creating a fresh active
     * one.
     */
    public static void beginServerShutdown(MinecraftServer server) {
        RuntimeState runtime = STATES.get(server);
        if (runtime == null) return;
        runtime.active = false;
        runtime.activePairByOwner.clear();
        runtime.endpointsByPair.clear();
        runtime.endpointsByEntity.clear();
        runtime.portalIdsByChunk.clear();
        runtime.pendingOpenByOwner.clear();
    }

    /**
     * After this, state() would build a new runtime, and isCurrent's identity check rejects
     * callbacks captured against the old one.
     */
    public static void finishServerShutdown(MinecraftServer server) { STATES.remove(server); }

    /**
     * Creates the runtime on first use, including from the closing and registration paths.
     */
    private static RuntimeState state(MinecraftServer server) {
        return STATES.computeIfAbsent(server, ignored -> new RuntimeState());
    }

    /**
     * The callback is current only if the runtime is both active and still the instance stored for
     * this server.
     */
    private static boolean isCurrent(MinecraftServer server, RuntimeState runtime) {
        return runtime.active && STATES.get(server) == runtime;
    }

    private PortalPairService() {}

    /**
     * PREPARING does not itself say the open will succeed; the final outcome arrives only through
     * the callback passed to open.
     */
    public enum OpenResult {
        OPENED,
        PREPARING,
        FAILED
    }

    /**
     * Holds a spawned source portal, a target portal not yet added to its level, and the pair id
     * and owner used to confirm the request is still current.
     */
    private record PendingPair(PortalEntity sourcePortal, PortalEntity targetPortal,
            UUID pairId, UUID ownerId) {}

    /**
     * Records compare all components, including chunkKeys. unregister removes the exact instance
     * that registerLoaded stored in both maps.
     */
    private record Endpoint(ResourceLocation dimension, UUID entityId, UUID ownerId,
            Set<Long> chunkKeys) {}

    private static final class RuntimeState {
        /**
         * Maps an owner UUID to the pair id of that owner's current portals, with at most one pair
         * per owner.
         */
        private final Map<UUID, UUID> activePairByOwner = new HashMap<>();
        /**
         * Maps a pair id to the loaded ends of that pair, at most two in normal use.
         */
        private final Map<UUID, Set<Endpoint>> endpointsByPair = new HashMap<>();
        private final Map<UUID, Endpoint> endpointsByEntity = new HashMap<>();
        /**
         * Maps a dimension to chunk keys and then to portal entity ids. This lets lookups skip
         * portals outside the queried chunks.
         */
        private final Map<ResourceLocation, Map<Long, Set<UUID>>> portalIdsByChunk = new HashMap<>();
        /**
         * Holds owners with an asynchronous open in flight; open adds them and the server-thread
         * callback removes them.
         */
        private final Set<UUID> pendingOpenByOwner = new LinkedHashSet<>();
        /**
         * Starts true and becomes false only in beginServerShutdown.
         */
        private boolean active = true;
    }
}
