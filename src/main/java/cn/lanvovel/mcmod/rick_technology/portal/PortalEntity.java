/*
 * A thin, disc-shaped portal entity moves through three synced phases: opening, stable and
 * closing. Its phase tick counter drives both the server's state changes and the client's scale
 * animation. On the server, each tick can claim chunk tickets after a load, advances the phase,
 * and starts closing once the configured open time has passed. At times it also asks
 * PortalPairService to refresh the pair's transmission state. Geometry helpers give callers tests
 * for passing through or being blocked: plane distance, passage circle, crossing, exit lock and
 * rigid push-out. Closing releases tickets, can sever living entities in the passage circle, and
 * plays a sound; tickets are also recorded in a per-level ledger.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import cn.lanvovel.mcmod.rick_technology.advancement.ModAdvancements;
import cn.lanvovel.mcmod.rick_technology.config.PortalClosingDamageMode;
import cn.lanvovel.mcmod.rick_technology.config.ServerConfig;
import cn.lanvovel.mcmod.rick_technology.registry.ModSoundEvents;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The bounding box is an oriented slab, and most geometry tests reduce a position to two offsets
 * in the portal plane.
 */
public final class PortalEntity extends Entity {
    /**
     * PASSAGE_RADIUS bounds the circle that the intersection, crossing and severing tests use;
     * OUTER_RADIUS sizes the bounding box and the exit-lock radius.
     */
    public static final float PASSAGE_RADIUS = 1.5F;
    public static final float OUTER_RADIUS = 1.65F;
    /**
     * Phase durations in ticks: opening turns stable when phase ticks reach 14, and closing
     * discards the entity when they reach 9.
     */
    public static final int OPENING_TICKS = 14;
    public static final int CLOSING_TICKS = 9;
    /**
     * Phase values live in synced data and save data; loading clamps them to the range 0..2.
     */
    public static final int PHASE_OPENING = 0;
    public static final int PHASE_STABLE = 1;
    public static final int PHASE_CLOSING = 2;

    /**
     * Synced so the client renderer sees style, orientation, phase, phase ticks and transmission
     * without its own logic; STYLE holds a PortalStyle ordinal.
     */
    private static final EntityDataAccessor<Integer> STYLE =
            SynchedEntityData.m_135353_(PortalEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Direction> NORMAL =
            SynchedEntityData.m_135353_(PortalEntity.class, EntityDataSerializers.f_135040_);
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.m_135353_(PortalEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> PHASE_TICKS =
            SynchedEntityData.m_135353_(PortalEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> TRANSMISSION_ENABLED =
            SynchedEntityData.m_135353_(PortalEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Identifiers and partner dimension are set by configure and persisted in save data; they are
     * not synced to clients.
     */
    private UUID ownerId = new UUID(0, 0);
    private UUID pairId = new UUID(0, 0);
    private UUID partnerId = new UUID(0, 0);
    private ResourceLocation partnerDimension = Level.f_46428_.m_135782_();
    /**
     * Counts stable-life ticks only while not awaiting a partner and is compared against
     * ServerConfig.maxPortalOpenTicks.
     */
    private int lifetimeTicks;
    /**
     * ticketHeld records whether chunks are currently forced; ticketValidated is cleared on load
     * so the first server tick claims tickets again.
     */
    private boolean ticketHeld;
    private boolean ticketValidated;
    private boolean awaitingPartner;
    /**
     * Client-only animation clock; -1 matches no phase, so the first client tick always adopts the
     * synced phase ticks.
     */
    private int clientVisualPhase = -1;
    private float clientVisualTicks;

    public PortalEntity(EntityType<? extends PortalEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.f_19850_ = true;
    }

    /**
     * NORMAL is written before the position is set, so the box rebuilt on move uses the new
     * orientation; every call restarts the portal in the opening phase with transmission off.
     */
    public void configure(
            UUID ownerId,
            UUID pairId,
            UUID partnerId,
            ResourceLocation partnerDimension,
            PortalStyle style,
            Direction normal,
            Vec3 center) {
        this.ownerId = ownerId;
        this.pairId = pairId;
        this.partnerId = partnerId;
        this.partnerDimension = partnerDimension;
        this.f_19804_.m_135381_(STYLE, style.ordinal());
        this.f_19804_.m_135381_(NORMAL, normal);
        this.f_19804_.m_135381_(PHASE, PHASE_OPENING);
        this.f_19804_.m_135381_(PHASE_TICKS, 0);
        this.f_19804_.m_135381_(TRANSMISSION_ENABLED, false);
        this.m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
    }

    /**
     * Defaults registered for the synced fields before configure or loading overwrites them.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(STYLE, PortalStyle.GREEN.ordinal());
        this.f_19804_.m_135372_(NORMAL, Direction.SOUTH);
        this.f_19804_.m_135372_(PHASE, PHASE_OPENING);
        this.f_19804_.m_135372_(PHASE_TICKS, 0);
        this.f_19804_.m_135372_(TRANSMISSION_ENABLED, false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Velocity is zeroed every tick so the portal stays where it was placed.
        this.m_20256_(Vec3.f_82478_);
        // On the client, the visual clock runs locally between syncs and resyncs from the server's
        // phase ticks only when the phase changes, so the scale animation does not jump.
        if (this.m_9236_().f_46443_) {
            int syncedPhase = this.phase();
            if (this.clientVisualPhase != syncedPhase) {
                this.clientVisualPhase = syncedPhase;
                this.clientVisualTicks = Math.max(0, this.phaseTicks());
            } else {
                this.clientVisualTicks += 1.0F;
            }
            return;
        }
        // This runs once after construction or loading; a portal already closing is about to be
        // discarded, so it only marks itself validated instead of claiming chunks.
        if (!this.ticketValidated) {
            if (this.phase() == PHASE_CLOSING) {
                this.ticketValidated = true;
            } else {
                this.acquireChunkTickets();
            }
        }

        int phase = this.phase();
        int phaseTicks = this.phaseTicks();
        // The stable phase does not advance phase ticks; its duration is tracked by lifetimeTicks
        // instead.
        if (phase != PHASE_STABLE) {
            phaseTicks++;
            this.f_19804_.m_135381_(PHASE_TICKS, phaseTicks);
        }
        if (!this.awaitingPartner) {
            this.lifetimeTicks++;
        }

        // Ticks are incremented before this check, so opening ends on the 14th server tick after
        // configure and closing discards on the 9th.
        if (phase == PHASE_OPENING && phaseTicks >= OPENING_TICKS) {
            this.f_19804_.m_135381_(PHASE, PHASE_STABLE);
            this.f_19804_.m_135381_(PHASE_TICKS, 0);
        } else if (phase == PHASE_STABLE && !this.awaitingPartner && this.lifetimeTicks >= ServerConfig.maxPortalOpenTicks()) {
            // Timeout closes through the pair service with no closer, so any severance damage has
            // no attributed entity.
            PortalPairService.beginClosing(this, null);
        } else if (phase == PHASE_CLOSING && phaseTicks >= CLOSING_TICKS) {
            this.m_146870_();
        }

        // Only the portal with the lower UUID of the pair refreshes the shared transmission state
        if (this.phase() == PHASE_STABLE
                && this.f_19797_ % 5 == 0
                && this.m_20148_().compareTo(this.partnerId) < 0) {
            // Reached only in the stable phase on every fifth tick, so the refresh runs at most
            // four times a second per pair at 20 ticks per second.
            PortalPairService.refreshTransmissionState(this);
        }
    }

    /**
     * Returns early when already closing or removed, so repeated calls replay neither damage nor
     * sound; tickets are released before the phase changes.
     */
    public void beginClosing(@Nullable LivingEntity closer) {
        if (this.phase() == PHASE_CLOSING || this.m_213877_()) {
            return;
        }
        this.releaseTicket();
        this.f_19804_.m_135381_(PHASE, PHASE_CLOSING);
        this.f_19804_.m_135381_(PHASE_TICKS, 0);
        if (ServerConfig.portalClosingDamageMode() != PortalClosingDamageMode.OFF) {
            this.severIntersectingEntities(closer);
        }
        this.m_9236_().m_5594_(null, this.m_20183_(), ModSoundEvents.PORTAL_CLOSE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    /**
     * Server only. The damage source carries the closer, which may be null. The query box is grown
     * by 0.08, then trimmed to living entities the configured mode allows that lie inside the
     * passage circle.
     */
    private void severIntersectingEntities(@Nullable LivingEntity closer) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        Holder.Reference<DamageType> reference = serverLevel.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.PORTAL_SEVERANCE);
        PortalSeveranceDamageSource source = new PortalSeveranceDamageSource(reference, closer);
        List<LivingEntity> targets = serverLevel.m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(0.08),
                target -> target.m_6084_()
                        && ServerConfig.portalClosingDamageMode().canSever(target)
                        && this.intersectsPassageCircle(target.m_20191_()));
        for (LivingEntity target : targets) {
            if (target instanceof ServerPlayer player) {
                // The advancement is granted before the damage is dealt, whatever the damage then
                // does.
                ModAdvancements.grant(player, ModAdvancements.SEASON_9_EPISODE_6);
            }
            // Float.MAX_VALUE is the amount passed, far beyond any normal health value.
            target.m_6469_(source, Float.MAX_VALUE);
        }
    }

    /**
     * Measures the gap from the portal center to the box along the two in-plane axes. For example,
     * with a Z normal, a center at x=0 and a box spanning x 1.0..2.0 with y overlapping, the
     * result is 1.0² + 0 = 1.0 ≤ 2.25, so it is true. A box starting at x=1.6 gives 2.56, so it is
     * false.
     */
    private boolean intersectsPassageCircle(AABB box) {
        double a;
        double b;
        switch (this.normal().m_122434_()) {
            case X -> {
                a = axisDistance(this.m_20186_(), box.f_82289_, box.f_82292_);
                b = axisDistance(this.m_20189_(), box.f_82290_, box.f_82293_);
            }
            case Y -> {
                a = axisDistance(this.m_20185_(), box.f_82288_, box.f_82291_);
                b = axisDistance(this.m_20189_(), box.f_82290_, box.f_82293_);
            }
            case Z -> {
                a = axisDistance(this.m_20185_(), box.f_82288_, box.f_82291_);
                b = axisDistance(this.m_20186_(), box.f_82289_, box.f_82292_);
            }
            default -> throw new IllegalStateException("Unexpected portal axis");
        }
        return a * a + b * b <= PASSAGE_RADIUS * PASSAGE_RADIUS;
    }

    /**
     * The gap from a value to an interval, zero inside it; for example, a value of 5 with min 6
     * and max 7 gives 1.
     */
    private static double axisDistance(double value, double min, double max) {
        return value < min ? min - value : value > max ? value - max : 0.0;
    }

    /**
     * Solid only while stable, not transmitting and not removed; during opening and closing it
     * never blocks.
     */
    public boolean blocksEntities() {
        return this.phase() == PHASE_STABLE && !this.transmissionEnabled() && !this.m_213877_();
    }

    /**
     * Positive on the side the normal points to; the normal is a unit axis vector, so the result
     * is a distance in blocks.
     */
    public double signedPlaneDistance(Vec3 point) {
        return point.m_82546_(this.m_20182_()).m_82526_(Vec3.m_82528_(this.normal().m_122436_()));
    }

    /**
     * The previous point uses the old position raised by half the entity's height to match the
     * current box center. A crossing needs a change along the normal above 1e-6, with the sign
     * changing or one side exactly on the plane. Without a crossing, an overlapping box still
     * counts if its projected center lies within the passage circle.
     */
    public boolean crossedPassage(Entity entity) {
        Vec3 previous = new Vec3(entity.f_19854_, entity.f_19855_ + entity.m_20206_() * 0.5, entity.f_19856_);
        Vec3 current = entity.m_20191_().m_82399_();
        double previousDistance = this.signedPlaneDistance(previous);
        double currentDistance = this.signedPlaneDistance(current);
        boolean crossed = Math.abs(previousDistance - currentDistance) > 1.0E-6
                && (previousDistance == 0.0 || currentDistance == 0.0 || Math.signum(previousDistance) != Math.signum(currentDistance));
        boolean boxOverlap = this.m_20191_().m_82381_(entity.m_20191_());
        if (!crossed && !boxOverlap) {
            return false;
        }

        Vec3 crossingPoint;
        if (crossed) {
            double denominator = previousDistance - currentDistance;
            // t = previous / (previous - current); for example, 0.4 and -0.6 give t = 0.4, a point
            // 40% of the way along the move. A near-zero denominator falls back to the current
            // point, and the clamp keeps t between the two samples.
            double t = Math.abs(denominator) < 1.0E-6 ? 1.0 : Mth.m_14008_(previousDistance / denominator, 0.0, 1.0);
            crossingPoint = previous.m_165921_(current, t);
        } else {
            // Project the current center onto the portal plane
            crossingPoint = current.m_82546_(Vec3.m_82528_(this.normal().m_122436_()).m_82490_(currentDistance));
        }

        // In-plane offsets of the crossing point from the portal center, checked against the same
        // passage radius as the box test.
        double a;
        double b;
        switch (this.normal().m_122434_()) {
            case X -> {
                a = crossingPoint.f_82480_ - this.m_20186_();
                b = crossingPoint.f_82481_ - this.m_20189_();
            }
            case Y -> {
                a = crossingPoint.f_82479_ - this.m_20185_();
                b = crossingPoint.f_82481_ - this.m_20189_();
            }
            case Z -> {
                a = crossingPoint.f_82479_ - this.m_20185_();
                b = crossingPoint.f_82480_ - this.m_20186_();
            }
            default -> throw new IllegalStateException("Unexpected portal axis");
        }
        return a * a + b * b <= PASSAGE_RADIUS * PASSAGE_RADIUS;
    }

    /**
     * The box overlap test runs first as a cheap reject before the circle test.
     */
    public boolean intersectsPassage(Entity entity) {
        return this.m_20191_().m_82381_(entity.m_20191_())
                && this.intersectsPassageCircle(entity.m_20191_());
    }

    /**
     * The entity's center must lie within a slab 0.75 deep on each side, widened by half the
     * entity's extent along the normal, and inside a radius of OUTER_RADIUS plus up to 0.45. For
     * example, a 0.6-wide entity with a Z normal gets a slab of ±1.05 and a radius of 1.65 + 0.3 =
     * 1.95.
     */
    public boolean holdsExitLock(Entity entity) {
        AABB box = entity.m_20191_();
        Vec3 center = box.m_82399_();
        double halfThickness = 0.75;
        // Direction.Axis has exactly three values, so this switch expression is exhaustive without
        // a default.
        double normalExtent = switch (this.normal().m_122434_()) {
            case X -> box.m_82362_() * 0.5;
            case Y -> box.m_82376_() * 0.5;
            case Z -> box.m_82385_() * 0.5;
        };
        if (Math.abs(this.signedPlaneDistance(center)) > normalExtent + halfThickness) {
            return false;
        }

        double a;
        double b;
        switch (this.normal().m_122434_()) {
            case X -> {
                a = center.f_82480_ - this.m_20186_();
                b = center.f_82481_ - this.m_20189_();
            }
            case Y -> {
                a = center.f_82479_ - this.m_20185_();
                b = center.f_82481_ - this.m_20189_();
            }
            case Z -> {
                a = center.f_82479_ - this.m_20185_();
                b = center.f_82480_ - this.m_20186_();
            }
            default -> throw new IllegalStateException("Unexpected portal axis");
        }
        double radialAllowance = Math.min(0.45, entity.m_20205_() * 0.5);
        double radius = OUTER_RADIUS + radialAllowance;
        return a * a + b * b <= radius * radius;
    }

    /**
     * Acts only while stable and not removed, and only for bodies that overlap the box and the
     * passage circle; transmission state is not checked here.
     */
    public void resolveRigidCollision(Entity entity) {
        AABB portal = this.m_20191_();
        AABB body = entity.m_20191_();
        if (this.phase() != PHASE_STABLE
                || this.m_213877_()
                || !portal.m_82381_(body)
                || !this.intersectsPassageCircle(body)) {
            return;
        }

        // Push the entity out along the axis of least penetration
        double[] pushes = new double[]{
                portal.f_82288_ - body.f_82291_,
                portal.f_82291_ - body.f_82288_,
                portal.f_82289_ - body.f_82292_,
                portal.f_82292_ - body.f_82289_,
                portal.f_82290_ - body.f_82293_,
                portal.f_82293_ - body.f_82290_
        };
        // The smallest push magnitude wins, and ties keep the lower index. Indices 0-1 move on X,
        // 2-3 on Y and 4-5 on Z, so index / 2 selects the axis.
        int dominantIndex = 0;
        for (int index = 1; index < pushes.length; index++) {
            if (Math.abs(pushes[index]) < Math.abs(pushes[dominantIndex])) {
                dominantIndex = index;
            }
        }

        Vec3 correction = switch (dominantIndex / 2) {
            case 0 -> new Vec3(pushes[dominantIndex], 0, 0);
            case 1 -> new Vec3(0, pushes[dominantIndex], 0);
            default -> new Vec3(0, 0, pushes[dominantIndex]);
        };

        double correctedX = entity.m_20185_() + correction.f_82479_;
        double correctedY = entity.m_20186_() + correction.f_82480_;
        double correctedZ = entity.m_20189_() + correction.f_82481_;
        // Players are moved through their connection's teleport call so the client learns the new
        // position; other entities are moved directly.
        if (entity instanceof ServerPlayer player) {
            player.f_8906_.m_9774_(correctedX, correctedY, correctedZ, player.m_146908_(), player.m_146909_());
        } else {
            entity.m_6034_(correctedX, correctedY, correctedZ);
        }

        Vec3 motion = entity.m_20184_();
        // Motion along the push axis is removed so the entity does not keep driving into the slab.
        Vec3 adjustedMotion = switch (dominantIndex / 2) {
            case 0 -> new Vec3(0, motion.f_82480_, motion.f_82481_);
            case 1 -> new Vec3(motion.f_82479_, 0, motion.f_82481_);
            default -> new Vec3(motion.f_82479_, motion.f_82480_, 0);
        };
        entity.m_20256_(adjustedMotion);
        // Index 3 pushes the body up onto the top face (portal maxY - body minY); for example, a
        // body sunk 0.05 into the top is lifted 0.05 and its fall distance is cleared.
        if (dominantIndex == 3) {
            entity.f_19789_ = 0.0F;
        }
    }

    /**
     * Opening uses smoothstep: age 7 gives t = 0.5 and a scale of 0.5. Closing uses 1 - t²: age
     * 4.5 gives t = 0.5 and 0.75. Stable portals pulse by ±0.006 around 1.
     */
    public float visualScale(float partialTick) {
        // The client-side clock is used only when it tracks the current synced phase; otherwise
        // the synced phase ticks are used.
        float age = this.m_9236_().f_46443_ && this.clientVisualPhase == this.phase()
                ? this.clientVisualTicks + partialTick
                : this.phaseTicks() + partialTick;
        if (this.phase() == PHASE_OPENING) {
            float t = Mth.m_14036_(age / OPENING_TICKS, 0.0F, 1.0F);
            return t * t * (3.0F - 2.0F * t);
        }
        if (this.phase() == PHASE_CLOSING) {
            float t = Mth.m_14036_(age / CLOSING_TICKS, 0.0F, 1.0F);
            return 1.0F - t * t;
        }
        return 1.0F + (float) Math.sin((this.f_19797_ + partialTick) * 0.12F) * 0.006F;
    }

    public PortalStyle style() {
        // Decoded from the stored ordinal; loading clamps it to the valid range first.
        return PortalStyle.byId(this.f_19804_.m_135370_(STYLE));
    }

    public Direction normal() {
        return this.f_19804_.m_135370_(NORMAL);
    }

    public int phase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    public int phaseTicks() {
        return this.f_19804_.m_135370_(PHASE_TICKS);
    }

    public boolean transmissionEnabled() {
        return this.f_19804_.m_135370_(TRANSMISSION_ENABLED);
    }

    /**
     * Clearing the flag restarts lifetimeTicks, so the maximum open time is measured from when the
     * partner is no longer awaited.
     */
    public void setAwaitingPartner(boolean awaitingPartner) {
        this.awaitingPartner = awaitingPartner;
        if (!awaitingPartner) {
            this.lifetimeTicks = 0;
        }
    }

    public void setTransmissionEnabled(boolean enabled) {
        this.f_19804_.m_135381_(TRANSMISSION_ENABLED, enabled);
    }

    public UUID ownerId() {
        return this.ownerId;
    }

    public UUID pairId() {
        return this.pairId;
    }

    public UUID partnerId() {
        return this.partnerId;
    }

    public ResourceLocation partnerDimension() {
        return this.partnerDimension;
    }

    /**
     * The ledger records the portal first, then any tickets this portal already holds on these
     * chunks are released so re-forcing starts clean. If one force fails, only chunks forced in
     * this call are rolled back and the ledger entry is removed. ticketValidated is set on both
     * paths so the tick does not retry.
     */
    public boolean acquireChunkTickets() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.m_213877_()) {
            return false;
        }
        Set<ChunkPos> chunks = this.ticketChunks();
        PortalTicketLedger ledger = PortalTicketLedger.get(serverLevel);
        ledger.add(this.m_20148_());
        for (ChunkPos chunk : chunks) {
            ModChunkTickets.forceChunk(serverLevel, this, chunk.f_45578_, chunk.f_45579_, false);
        }
        Set<ChunkPos> acquired = new LinkedHashSet<>();
        for (ChunkPos chunk : chunks) {
            if (!ModChunkTickets.forceChunk(serverLevel, this, chunk.f_45578_, chunk.f_45579_, true)) {
                for (ChunkPos rollback : acquired) {
                    ModChunkTickets.forceChunk(serverLevel, this, rollback.f_45578_, rollback.f_45579_, false);
                }
                this.ticketHeld = false;
                this.ticketValidated = true;
                ledger.remove(this.m_20148_());
                return false;
            }
            acquired.add(chunk);
        }
        this.ticketHeld = true;
        this.ticketValidated = true;
        return true;
    }

    /**
     * A slab 0.24 thick across the normal and 3.3 wide in the plane, centered on the position.
     */
    @Override
    protected AABB m_142242_() {
        double halfThickness = 0.12;
        double halfDiameter = OUTER_RADIUS;
        return switch (this.normal().m_122434_()) {
            case X -> new AABB(this.m_20185_() - halfThickness, this.m_20186_() - halfDiameter, this.m_20189_() - halfDiameter,
                    this.m_20185_() + halfThickness, this.m_20186_() + halfDiameter, this.m_20189_() + halfDiameter);
            case Y -> new AABB(this.m_20185_() - halfDiameter, this.m_20186_() - halfThickness, this.m_20189_() - halfDiameter,
                    this.m_20185_() + halfDiameter, this.m_20186_() + halfThickness, this.m_20189_() + halfDiameter);
            case Z -> new AABB(this.m_20185_() - halfDiameter, this.m_20186_() - halfDiameter, this.m_20189_() - halfThickness,
                    this.m_20185_() + halfDiameter, this.m_20186_() + halfDiameter, this.m_20189_() + halfThickness);
        };
    }

    /**
     * Rebuilds the box when the normal changes, including when a client receives the synced normal
     * after spawning.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (NORMAL.equals(key)) {
            this.m_20011_(this.m_142242_());
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        // Collision solidity follows blocksEntities, so the portal is a solid surface only while
        // stable and not transmitting.
        return this.blocksEntities();
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Tickets are released only on the server and only for reasons whose flag checked here is
        // true; otherwise they stay forced and TicketHeld is saved so a reload can reclaim them.
        if (!this.m_9236_().f_46443_ && reason.m_146965_()) {
            this.releaseTicket();
        }
        super.m_142687_(reason);
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Server only: the chunk-ticket helper is told this portal is loaded, and the pair
            // service can find it.
            ModChunkTickets.confirmPortalLoaded(serverLevel, this.m_20148_());
            PortalPairService.registerLoaded(this);
        }
    }

    @Override
    public void onRemovedFromWorld() {
        if (!this.m_9236_().f_46443_) {
            // The portal is unregistered before the base removal logic runs.
            PortalPairService.unregister(this);
        }
        super.onRemovedFromWorld();
    }

    /**
     * Chunks are unforced only if a ticket is held, but the ledger entry is always dropped and
     * ticketValidated is set so the tick never reclaims tickets afterwards.
     */
    public void releaseTicket() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (this.ticketHeld) {
            for (ChunkPos chunk : this.ticketChunks()) {
                ModChunkTickets.forceChunk(serverLevel, this, chunk.f_45578_, chunk.f_45579_, false);
            }
        }
        PortalTicketLedger.get(serverLevel).remove(this.m_20148_());
        this.ticketHeld = false;
        this.ticketValidated = true;
    }

    private Set<ChunkPos> ticketChunks() {
        // The box is widened 0.75 on X and Z; floor >> 4 maps blocks to 16-block chunks. For
        // example, a Z-facing portal at x=15 spans 13.35..16.65, widened to 12.6..17.4, giving
        // chunks 0..1.
        AABB area = this.m_20191_().m_82377_(0.75, 0.0, 0.75);
        int minChunkX = Mth.m_14107_(area.f_82288_) >> 4;
        int maxChunkX = Mth.m_14107_(area.f_82291_) >> 4;
        int minChunkZ = Mth.m_14107_(area.f_82290_) >> 4;
        int maxChunkZ = Mth.m_14107_(area.f_82293_) >> 4;
        // LinkedHashSet removes duplicates and keeps a fixed order, so release walks the same
        // chunks as acquisition.
        Set<ChunkPos> chunks = new LinkedHashSet<>();
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                chunks.add(new ChunkPos(chunkX, chunkZ));
            }
        }
        return chunks;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing UUID tags keep the current values, and an unparsable dimension keeps the current
        // partner dimension.
        if (tag.m_128403_("Owner")) {
            this.ownerId = tag.m_128342_("Owner");
        }
        if (tag.m_128403_("Pair")) {
            this.pairId = tag.m_128342_("Pair");
        }
        if (tag.m_128403_("Partner")) {
            this.partnerId = tag.m_128342_("Partner");
        }
        ResourceLocation parsed = ResourceLocation.m_135820_(tag.m_128461_("PartnerDimension"));
        if (parsed != null) {
            this.partnerDimension = parsed;
        }
        // Style and phase are clamped and phase ticks and lifetime floored at 0, so corrupt data
        // cannot index outside the enum or phase range.
        this.f_19804_.m_135381_(STYLE, Mth.m_14045_(tag.m_128451_("Style"), 0, PortalStyle.values().length - 1));
        this.f_19804_.m_135381_(NORMAL, Direction.m_122376_(tag.m_128451_("Normal")));
        this.f_19804_.m_135381_(PHASE, Mth.m_14045_(tag.m_128451_("Phase"), PHASE_OPENING, PHASE_CLOSING));
        this.f_19804_.m_135381_(PHASE_TICKS, Math.max(0, tag.m_128451_("PhaseTicks")));
        this.lifetimeTicks = Math.max(0, tag.m_128451_("Lifetime"));
        this.ticketHeld = tag.m_128471_("TicketHeld");
        // Reset so the first server tick re-forces the chunks after loading.
        this.ticketValidated = false;
        this.f_19804_.m_135381_(TRANSMISSION_ENABLED, tag.m_128471_("TransmissionEnabled"));
        // The box is rebuilt because the normal may have changed after the position was restored.
        this.m_20011_(this.m_142242_());
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128362_("Owner", this.ownerId);
        tag.m_128362_("Pair", this.pairId);
        tag.m_128362_("Partner", this.partnerId);
        tag.m_128359_("PartnerDimension", this.partnerDimension.toString());
        // Style is saved as its raw ordinal and the normal as its 3D data value, matching what
        // loading decodes.
        tag.m_128405_("Style", this.f_19804_.m_135370_(STYLE));
        tag.m_128405_("Normal", this.normal().m_122411_());
        tag.m_128405_("Phase", this.phase());
        tag.m_128405_("PhaseTicks", this.phaseTicks());
        tag.m_128405_("Lifetime", this.lifetimeTicks);
        tag.m_128379_("TicketHeld", this.ticketHeld);
        tag.m_128379_("TransmissionEnabled", this.transmissionEnabled());
    }
}
