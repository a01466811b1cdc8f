/*
 * Moves an entity from one portal to its stable partner, keeping its offset in the portal plane,
 * its velocity and its view direction. tryTeleport works out which side the entity entered from,
 * builds matching local bases at both portals, and asks findSafeExit for a spot free of
 * collisions. A non-player staying in the same level is moved in place; players and moves between
 * levels go through changeDimension. Both paths set an exit lock on the target for
 * PortalGameEvents and may record a yellow border pass, and for players the service also counts
 * quick repeat trips through one up/down-facing pair toward an advancement.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import cn.lanvovel.mcmod.rick_technology.advancement.ModAdvancements;
import cn.lanvovel.mcmod.rick_technology.config.ServerConfig;
import cn.lanvovel.mcmod.rick_technology.registry.ModSoundEvents;
import cn.lanvovel.mcmod.rick_technology.util.EntityPortalData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public final class PortalTeleportService {
    /**
     * TELEPORTED ends the caller's portal loop; BLOCKED lets the caller treat the portal as solid.
     */
    public enum TraversalResult {
        TELEPORTED,
        BLOCKED
    }

    /**
     * Gap left between the entity's box and the target portal plane, added on top of the box's
     * half depth along the normal.
     */
    private static final double EXIT_CLEARANCE = 0.28D;
    /**
     * Grid spacing in the portal plane for fallback exit offsets.
     */
    private static final double EXIT_SEARCH_STEP = 0.25D;
    /**
     * Persistent-data keys for the repeat-trip run: the pair id, the tick the run began, and the
     * trip count.
     */
    private static final String CYCLE_PAIR_TAG = "rick_technology:terminal_velocity_pair";
    private static final String CYCLE_START_TAG = "rick_technology:terminal_velocity_start";
    private static final String CYCLE_STEPS_TAG = "rick_technology:terminal_velocity_steps";

    public static TraversalResult tryTeleport(Entity entity, PortalEntity source) {
        if (entity.m_20159_() || !source.transmissionEnabled()) {
            return TraversalResult.BLOCKED;
        }
        PortalEntity target = PortalPairService.partner(source);
        // The partner must exist, have transmission on and be in the stable phase; otherwise the
        // traversal is blocked and the source acts as a solid surface.
        if (target == null || !target.transmissionEnabled() || target.phase() != PortalEntity.PHASE_STABLE) {
            return TraversalResult.BLOCKED;
        }
        if (!(target.m_9236_() instanceof ServerLevel targetLevel)) {
            return TraversalResult.BLOCKED;
        }

        Vec3 oldCenter = entity.m_20191_().m_82399_();
        // Entry side is judged from the previous position at mid-height, because the current
        // position has usually already crossed the plane; only when that point lies within 1e-4 of
        // the plane does the current box center decide.
        double entrySide = source.signedPlaneDistance(new Vec3(
                entity.f_19854_,
                entity.f_19855_ + entity.m_20206_() * 0.5D,
                entity.f_19856_
        ));
        if (Math.abs(entrySide) < 1.0e-4D) {
            entrySide = source.signedPlaneDistance(oldCenter);
        }
        // Zero counts as the positive side. The source basis points into the source from the entry
        // side, and the target basis points out of the target on the matching side, so entering
        // from the normal's side exits on the target's normal side.
        double sideSign = entrySide >= 0.0D ? 1.0D : -1.0D;
        Basis sourceBasis = Basis.entering(source.normal(), sideSign);
        Basis preferredTargetBasis = Basis.exiting(target.normal(), sideSign);

        // The offset from the source center is split into in-plane coordinates and requested
        // unchanged at the target; for example (u, v) = (0.3, -0.2) is asked for as (0.3, -0.2)
        // before clamping.
        Vec3 relative = oldCenter.m_82546_(source.m_20182_());
        double localU = relative.m_82526_(sourceBasis.u());
        double localV = relative.m_82526_(sourceBasis.v());
        ExitSolution exit = findSafeExit(entity, targetLevel, target, preferredTargetBasis, localU, localV);
        if (exit == null) {
            return TraversalResult.BLOCKED;
        }

        // Velocity and look are re-expressed in the exit basis, so speed going into the source
        // becomes the same speed coming out of the target.
        Vec3 transformedVelocity = transform(entity.m_20184_(), sourceBasis, exit.basis());
        Vec3 transformedLook = transform(entity.m_20154_(), sourceBasis, exit.basis()).m_82541_();
        // Yaw and pitch are rebuilt from the new look vector, with 57.2957763671875 converting
        // radians to degrees; the clamp keeps asin defined when rounding pushes y slightly past
        // ±1.
        float yaw = (float) (Mth.m_14136_(-transformedLook.f_82479_, transformedLook.f_82481_) * 57.2957763671875D);
        float pitch = (float) (Math.asin(Mth.m_14008_(-transformedLook.f_82480_, -1.0D, 1.0D)) * 57.2957763671875D);
        Vec3 destination = centerToPosition(entity, exit.center());

        ServerLevel sourceLevel = (ServerLevel) source.m_9236_();
        // Sound plays at the source before the move and again at the exit afterwards.
        playTeleportSound(sourceLevel, source.m_20182_());

        // Non-player entities within one dimension are moved directly, without changeDimension.
        if (!(entity instanceof ServerPlayer) && sourceLevel == targetLevel) {
            entity.m_7678_(destination.f_82479_, destination.f_82480_, destination.f_82481_, yaw, pitch);
            entity.m_20256_(transformedVelocity);
            entity.f_19789_ = 0.0F;
            entity.m_287199_(20);
            // With this lock set, PortalGameEvents ignores the target portal for this entity until
            // that portal no longer holds the lock.
            EntityPortalData.setExitLock(entity, target.m_20148_());
            // The pass is recorded only for a yellow target under the bypass setting, and only
            // when the arrival box fails the border test; it stores the target level so
            // validYellowBorderPass can match it.
            if (target.style() == PortalStyle.YELLOW
                    && ServerConfig.evilMortyBypassesWorldBorder()
                    && !targetLevel.m_6857_().m_61935_(entity.m_20191_())) {
                EntityPortalData.setYellowBorderPassDimension(entity, targetLevel.m_46472_().m_135782_());
            }
            playTeleportSound(targetLevel, exit.center());
            return TraversalResult.TELEPORTED;
        }

        // Players and any entity that changes level go through changeDimension. The teleporter
        // supplies the precomputed position, velocity and rotation and turns off the default
        // sound, because this service plays its own.
        Entity moved = entity.changeDimension(targetLevel, new ITeleporter() {
            @Override
            public PortalInfo getPortalInfo(Entity teleported, ServerLevel destLevel, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
                return new PortalInfo(destination, transformedVelocity, yaw, pitch);
            }

            @Override
            public boolean playTeleportSound(ServerPlayer teleported, ServerLevel sourceLevel, ServerLevel destLevel) {
                return false;
            }

            @Override
            public Entity placeEntity(Entity teleported, ServerLevel currentLevel, ServerLevel destLevel, float teleportYaw, Function<Boolean, Entity> defaultEntity) {
                // The placed entity gets the same velocity, rotation, exit lock and pass handling
                // as the same-level path.
                Entity placed = defaultEntity.apply(false);
                placed.m_20256_(transformedVelocity);
                placed.m_146922_(yaw);
                placed.m_146926_(pitch);
                placed.m_5616_(yaw);
                placed.f_19789_ = 0.0F;
                placed.m_287199_(20);
                EntityPortalData.setExitLock(placed, target.m_20148_());
                if (target.style() == PortalStyle.YELLOW
                        && ServerConfig.evilMortyBypassesWorldBorder()
                        && !destLevel.m_6857_().m_61935_(placed.m_20191_())) {
                    EntityPortalData.setYellowBorderPassDimension(placed, destLevel.m_46472_().m_135782_());
                }
                return placed;
            }
        });
        // A null result means the entity was not moved, so the portal is reported as blocked.
        if (moved == null) {
            return TraversalResult.BLOCKED;
        }
        if (moved instanceof ServerPlayer player
                && target.style() == PortalStyle.YELLOW
                && ServerConfig.evilMortyBypassesWorldBorder()
                && !targetLevel.m_6857_().m_61935_(moved.m_20191_())) {
            ModAdvancements.grant(player, ModAdvancements.BREAK_FINITE_CURVE);
        }
        if (moved instanceof ServerPlayer player) {
            recordTerminalVelocityStep(player, source, target, player.f_8924_.m_129783_().m_46467_());
        }
        playTeleportSound(targetLevel, exit.center());
        return TraversalResult.TELEPORTED;
    }

    /**
     * Counts trips through one pair only when both portals face up or down. A new run starts when
     * the pair differs or when more than 600 ticks (30 × 20) have passed since the run began, not
     * since the last trip. The tenth trip in a run grants the advancement and clears all three
     * keys. For example, a run begun at tick 1000 keeps counting through tick 1600, and a trip at
     * 1601 restarts the count at 1.
     */
    private static void recordTerminalVelocityStep(
            ServerPlayer player,
            PortalEntity source,
            PortalEntity target,
            long gameTime
    ) {
        if (source.normal().m_122434_() != Direction.Axis.Y
                || target.normal().m_122434_() != Direction.Axis.Y) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        boolean samePair = data.m_128403_(CYCLE_PAIR_TAG)
                && data.m_128342_(CYCLE_PAIR_TAG).equals(source.pairId());
        boolean withinWindow = samePair && gameTime - data.m_128454_(CYCLE_START_TAG) <= 30 * 20L;
        int steps;
        if (!withinWindow) {
            data.m_128362_(CYCLE_PAIR_TAG, source.pairId());
            data.m_128356_(CYCLE_START_TAG, gameTime);
            steps = 1;
        } else {
            steps = data.m_128451_(CYCLE_STEPS_TAG) + 1;
        }

        data.m_128405_(CYCLE_STEPS_TAG, steps);
        if (steps >= 10) {
            ModAdvancements.grant(player, ModAdvancements.TERMINAL_VELOCITY);
            data.m_128473_(CYCLE_PAIR_TAG);
            data.m_128473_(CYCLE_START_TAG);
            data.m_128473_(CYCLE_STEPS_TAG);
        }
    }

    private static ExitSolution findSafeExit(Entity entity, ServerLevel level, PortalEntity target, Basis preferredBasis,
                                             double preferredU, double preferredV) {
        // This is the largest in-plane offset that keeps half of the m_20205_ width inside the
        // passage with 0.10 to spare; if the radius were 1.0, a width of 0.6 would give 1.0 - 0.3
        // - 0.1 = 0.6. An entity too wide for the passage gets 0, so only the center is tried.
        double maxOffset = Math.max(0.0D, PortalEntity.PASSAGE_RADIUS - entity.m_20205_() * 0.5D - 0.10D);
        double clampedU = Mth.m_14008_(preferredU, -maxOffset, maxOffset);
        double clampedV = Mth.m_14008_(preferredV, -maxOffset, maxOffset);
        Vec3 preferredTangent = preferredBasis.u().m_82490_(clampedU)
                .m_82549_(preferredBasis.v().m_82490_(clampedV));
        // The preferred side is searched first. If every candidate there is blocked, the opposite
        // side is searched with the same tangent re-projected onto that basis, so the same
        // world-space offset is requested.
        ExitSolution preferredSide = findSafeExitOnSide(entity, level, target, preferredBasis,
                preferredTangent.m_82526_(preferredBasis.u()), preferredTangent.m_82526_(preferredBasis.v()), maxOffset);
        if (preferredSide != null) {
            return preferredSide;
        }

        Basis oppositeBasis = Basis.create(preferredBasis.forward().m_82490_(-1.0D));
        return findSafeExitOnSide(entity, level, target, oppositeBasis,
                preferredTangent.m_82526_(oppositeBasis.u()), preferredTangent.m_82526_(oppositeBasis.v()), maxOffset);
    }

    private static ExitSolution findSafeExitOnSide(Entity entity, ServerLevel level, PortalEntity target, Basis basis,
                                                   double preferredU, double preferredV, double maxOffset) {
        // The box's half depth along the target normal's axis sets how far forward the center is
        // pushed so that the box clears the plane.
        double forwardExtent = projectedHalfExtent(entity.m_20191_(), target.normal().m_122434_());
        for (LocalExit candidateOffset : exitCandidates(preferredU, preferredV, maxOffset)) {
            double u = candidateOffset.u();
            double v = candidateOffset.v();
            Vec3 center = target.m_20182_().m_82549_(basis.u().m_82490_(u)).m_82549_(basis.v().m_82490_(v))
                    .m_82549_(basis.forward().m_82490_(forwardExtent + EXIT_CLEARANCE));
            Vec3 destination = centerToPosition(entity, center);
            AABB candidate = entity.m_20191_().m_82383_(destination.m_82546_(entity.m_20182_()));
            BlockPos candidateCenter = BlockPos.m_274446_(candidate.m_82399_());

            // A candidate must lie in the engine's valid position range and no more than 64 below
            // the level's lower bound. The border test is waived for a yellow target under the
            // bypass setting, and the moved box must then pass the level's m_45756_ check.
            boolean withinEngineLimits = Level.m_46741_(candidateCenter)
                    && candidate.f_82289_ >= level.m_141937_() - 64;
            boolean withinConfiguredBorder = (target.style() == PortalStyle.YELLOW
                    && ServerConfig.evilMortyBypassesWorldBorder())
                    || level.m_6857_().m_61935_(candidate);
            if (withinEngineLimits && withinConfiguredBorder && level.m_45756_(entity, candidate)) {
                return new ExitSolution(center, basis);
            }
        }
        return null;
    }

    /**
     * Orders the offsets to try. The preferred offset comes first at distance 0, and the stable
     * sort keeps it ahead of an equal grid point. After it comes a grid at EXIT_SEARCH_STEP
     * spacing, clamped per axis and cut to a disc of radius maxOffset, sorted by distance from the
     * preferred offset. With maxOffset 0.6, there are 3 steps each way, giving -0.6, -0.5, -0.25,
     * 0, 0.25, 0.5 and 0.6 per axis.
     */
    private static List<LocalExit> exitCandidates(double preferredU, double preferredV, double maxOffset) {
        List<LocalExit> candidates = new ArrayList<>();
        candidates.add(new LocalExit(preferredU, preferredV, 0.0D));
        int maximumStepCount = (int) Math.ceil(maxOffset / EXIT_SEARCH_STEP);
        for (int uStep = -maximumStepCount; uStep <= maximumStepCount; ++uStep) {
            double u = Mth.m_14008_(uStep * EXIT_SEARCH_STEP, -maxOffset, maxOffset);
            for (int vStep = -maximumStepCount; vStep <= maximumStepCount; ++vStep) {
                double v = Mth.m_14008_(vStep * EXIT_SEARCH_STEP, -maxOffset, maxOffset);
                if (u * u + v * v > maxOffset * maxOffset + 1.0e-6D) {
                    continue;
                }
                double distance = Mth.m_144952_(u - preferredU) + Mth.m_144952_(v - preferredV);
                candidates.add(new LocalExit(u, v, distance));
            }
        }
        candidates.sort(Comparator.comparingDouble(LocalExit::distance));
        return candidates;
    }

    /**
     * An entity's position is the bottom center of its box, so the center is lowered by half the
     * box height.
     */
    private static Vec3 centerToPosition(Entity entity, Vec3 center) {
        AABB box = entity.m_20191_();
        return new Vec3(center.f_82479_, center.f_82480_ - box.m_82376_() * 0.5D, center.f_82481_);
    }

    private static double projectedHalfExtent(AABB box, Direction.Axis axis) {
        return switch (axis) {
            case X -> box.m_82362_() * 0.5D;
            case Y -> box.m_82376_() * 0.5D;
            case Z -> box.m_82385_() * 0.5D;
        };
    }

    /**
     * Reads the vector's components in the source basis and rebuilds it from the same components
     * in the target basis; because both bases are orthonormal, the vector's length is kept.
     */
    private static Vec3 transform(Vec3 vector, Basis source, Basis target) {
        return target.u().m_82490_(vector.m_82526_(source.u()))
                .m_82549_(target.v().m_82490_(vector.m_82526_(source.v())))
                .m_82549_(target.forward().m_82490_(vector.m_82526_(source.forward())));
    }

    private static void playTeleportSound(ServerLevel level, Vec3 pos) {
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, ModSoundEvents.PORTAL_TRAVEL.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    private PortalTeleportService() {
    }

    private record Basis(Vec3 u, Vec3 v, Vec3 forward) {
        private static Basis entering(Direction normal, double sideSign) {
            return create(Vec3.m_82528_(normal.m_122436_()).m_82490_(-sideSign));
        }

        private static Basis exiting(Direction normal, double sideSign) {
            return create(Vec3.m_82528_(normal.m_122436_()).m_82490_(sideSign));
        }

        /**
         * For an up/down forward, u is world X; otherwise u is the horizontal perpendicular (z, 0,
         * -x), and v = forward × u completes the frame. For example, forward (0, 0, 1) gives u (1,
         * 0, 0) and v (0, 1, 0).
         */
        private static Basis create(Vec3 forward) {
            Vec3 u = Math.abs(forward.f_82480_) > 0.5D
                    ? new Vec3(1.0D, 0.0D, 0.0D)
                    : new Vec3(forward.f_82481_, 0.0D, -forward.f_82479_).m_82541_();
            Vec3 v = forward.m_82537_(u).m_82541_();
            return new Basis(u, v, forward);
        }
    }

    private record ExitSolution(Vec3 center, Basis basis) {
    }

    /**
     * The distance field is used only to order the candidates.
     */
    private record LocalExit(double u, double v, double distance) {
    }
}
