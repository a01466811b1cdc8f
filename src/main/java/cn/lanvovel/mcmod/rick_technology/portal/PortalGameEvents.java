/*
 * Runs portal contact handling on the server at the end of each level tick, and cancels one damage
 * type for entities that hold a valid yellow border pass. afterLevelTick walks the chunks that
 * PortalPairService reports as holding loaded portals and gathers the non-portal entities around
 * each one. Each entity goes once to tickPortalInteraction, which sweeps its movement against
 * nearby stable portals and either teleports it or treats the portal as solid. A yellow border
 * pass recorded by PortalTeleportService is rechecked here and dropped once it no longer holds.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import cn.lanvovel.mcmod.rick_technology.config.ServerConfig;
import cn.lanvovel.mcmod.rick_technology.util.EntityPortalData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rick_technology")
public final class PortalGameEvents {
    @SubscribeEvent
    public static void afterLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase continues, so each level is handled once per tick, after that tick's
        // other work.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!PortalPairService.hasLoadedPortals(serverLevel)) {
            return;
        }

        // Neighbouring query boxes overlap by one block, so an entity near a chunk edge can come
        // back for two chunks; this set limits it to one interaction per tick.
        Set<Entity> processed = new HashSet<>();
        for (long chunkKey : PortalPairService.loadedPortalChunkKeys(serverLevel)) {
            int chunkMinX = ChunkPos.m_45592_(chunkKey) * 16;
            int chunkMinZ = ChunkPos.m_45602_(chunkKey) * 16;
            // Horizontally the box reaches one block past each side of the 16-block chunk, 18
            // blocks in all, to catch entities that straddle the chunk edge.
            AABB area = new AABB(
                    chunkMinX - 1, serverLevel.m_141937_(), chunkMinZ - 1,
                    chunkMinX + 17, serverLevel.m_151558_(), chunkMinZ + 17
            );
            List<Entity> entities = serverLevel.m_6443_(Entity.class, area,
                    entity -> !(entity instanceof PortalEntity) && !entity.m_5833_() && !entity.m_213877_());
            for (Entity entity : entities) {
                if (processed.add(entity)) {
                    tickPortalInteraction(entity, serverLevel);
                }
            }
        }
    }

    /**
     * Handles one entity: it drops a stale yellow pass, ignores the portal the entity last exited,
     * and tests each nearby stable portal against the swept box, stopping at the first teleport.
     */
    private static void tickPortalInteraction(Entity entity, ServerLevel serverLevel) {
        if (EntityPortalData.hasYellowBorderPass(entity) && !validYellowBorderPass(entity)) {
            EntityPortalData.removeYellowBorderPass(entity);
        }

        // The exit lock names the portal the entity last came out of; skipping that portal keeps
        // the entity from being sent straight back while it still overlaps it.
        PortalEntity lockedExit = null;
        if (EntityPortalData.hasExitLock(entity)) {
            Entity locked = serverLevel.m_8791_(EntityPortalData.exitLock(entity));
            if (locked instanceof PortalEntity portal && !portal.m_213877_()) {
                lockedExit = portal;
            }
        }

        // The bounds are stretched back toward the previous position and grown by 0.25, so a fast
        // entity that passed a portal within one tick is still found.
        Vec3 previous = new Vec3(entity.f_19854_, entity.f_19855_, entity.f_19856_);
        AABB sweptBounds = entity.m_20191_()
                .m_82369_(previous.m_82546_(entity.m_20182_()))
                .m_82400_(0.25D);
        for (PortalEntity portal : PortalPairService.nearbyPortals(serverLevel, sweptBounds)) {
            if (portal.phase() != PortalEntity.PHASE_STABLE) {
                continue;
            }
            if (lockedExit != null && portal.m_20148_().equals(lockedExit.m_20148_())) {
                continue;
            }

            // With transmission on, only an entity that crossed the passage is offered a teleport,
            // and a blocked teleport falls through to rigid collision; with transmission off,
            // overlapping the passage is enough to collide.
            if (portal.transmissionEnabled()) {
                if (!portal.crossedPassage(entity)) {
                    continue;
                }
                PortalTeleportService.TraversalResult result = PortalTeleportService.tryTeleport(entity, portal);
                // The method returns at once because the entity may now be in another level, and
                // the teleport has already set a fresh exit lock, so the cleanup below must not
                // run.
                if (result == PortalTeleportService.TraversalResult.TELEPORTED) {
                    return;
                }
            } else if (!portal.intersectsPassage(entity)) {
                continue;
            }

            portal.resolveRigidCollision(entity);
        }

        // The lock is cleared once the locked portal is gone or no longer holds it, so the entity
        // can use that portal again.
        if (lockedExit == null || !lockedExit.holdsExitLock(entity)) {
            EntityPortalData.removeExitLock(entity);
        }
    }

    @SubscribeEvent
    public static void onIncomingAttack(LivingAttackEvent event) {
        // Attacks of this one damage type are cancelled for an entity with a valid pass;
        // onIncomingDamage applies the same test to the hurt event.
        if (event.getSource().m_276093_(DamageTypes.f_286973_) && validYellowBorderPass(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingHurtEvent event) {
        if (event.getSource().m_276093_(DamageTypes.f_286973_) && validYellowBorderPass(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * A pass counts only while the config flag is on, the entity's box fails the level's border
     * test, and the pass was recorded for the level the entity is in now; a pass carried into
     * another dimension does not apply.
     */
    private static boolean validYellowBorderPass(Entity entity) {
        return ServerConfig.evilMortyBypassesWorldBorder()
                && !entity.m_9236_().m_6857_().m_61935_(entity.m_20191_())
                && EntityPortalData.hasYellowBorderPass(entity)
                && EntityPortalData.yellowBorderPassDimension(entity)
                .equals(entity.m_9236_().m_46472_().m_135782_());
    }

    private PortalGameEvents() {
    }
}
