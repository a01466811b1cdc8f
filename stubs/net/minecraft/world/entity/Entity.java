package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import standin.GameRegistries;

/** Stand-in for the game's Entity, written from the mod's calls. */
public abstract class Entity {
    private final EntityType<?> type;
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_;
    private Level level;
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    private double x;
    private double y;
    private double z;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    public int f_19797_;
    public float f_19789_;
    public boolean f_19794_;
    public boolean f_19811_;
    public boolean f_19850_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0.0, 0.0, 0.0);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Only stores the previous position and counts the tick, while the game's tick also runs
     * baseTick, with its fire, portal and void handling.
     */
    public void m_8119_() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19797_++;
    }

    public void m_7350_(EntityDataAccessor<?> key) {
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    /** Host: takes the given UUID before the entity joins a level. */
    public void setUUID(UUID id) {
        uuid = id;
    }

    /** Host: the entity's type. */
    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return m_20148_();
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /**
     * Always the type's translated name, while the game's display name prefers a custom name and
     * adds team colour and a hover event.
     */
    public Component m_5446_() {
        return Component.m_237115_(type.descriptionId());
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** Marks the entity removed; a server level then drops it and calls onRemovedFromWorld. */
    public void m_142687_(RemovalReason reason) {
        removalReason = reason;
        if (level instanceof ServerLevel serverLevel && serverLevel.entities().remove(uuid, this)) {
            onRemovedFromWorld();
        }
    }

    /** Host: the entity saved with its type id, UUID, place, motion, rotation, persistent data, then m_7380_. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = GameRegistries.get(Registries.f_256939_).getKey(type);
        if (id != null) {
            tag.m_128359_("id", id.toString());
        }
        tag.m_128362_("UUID", uuid);
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("MotionX", deltaMovement.f_82479_);
        tag.putDouble("MotionY", deltaMovement.f_82480_);
        tag.putDouble("MotionZ", deltaMovement.f_82481_);
        tag.putDouble("Yaw", yRot);
        tag.putDouble("Pitch", xRot);
        if (persistentData != null) {
            tag.put("ForgeData", persistentData.m_6426_());
        }
        m_7380_(tag);
        return tag;
    }

    /** Host: reads back what save wrote, then m_7378_. */
    public void load(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        m_7678_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), (float) tag.getDouble("Yaw"), (float) tag.getDouble("Pitch"));
        deltaMovement = new Vec3(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        persistentData = tag.contains("ForgeData") ? tag.getCompound("ForgeData").m_6426_() : null;
        m_7378_(tag);
    }

    public void onAddedToWorld() {
    }

    public void onRemovedFromWorld() {
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5833_() {
        return false;
    }

    /**
     * Always false because the stub has no vehicles, while the game checks for a vehicle.
     */
    public boolean m_20159_() {
        return false;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public int m_146903_() {
        return Mth.m_14107_(x);
    }

    public int m_146904_() {
        return Mth.m_14107_(y);
    }

    public int m_146907_() {
        return Mth.m_14107_(z);
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos(m_146903_(), m_146904_(), m_146907_());
    }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_6034_(double px, double py, double pz) {
        x = px;
        y = py;
        z = pz;
        bb = m_142242_();
    }

    public void m_7678_(double px, double py, double pz, float yaw, float pitch) {
        m_6034_(px, py, pz);
        f_19854_ = px;
        f_19855_ = py;
        f_19856_ = pz;
        yRot = yaw;
        xRot = pitch;
    }

    public float m_20205_() {
        return type.width();
    }

    public float m_20206_() {
        return type.height();
    }

    protected AABB m_142242_() {
        double half = m_20205_() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    public AABB m_20191_() {
        return bb;
    }

    public void m_20011_(AABB box) {
        bb = box;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yaw) {
        yRot = yaw;
    }

    public void m_146926_(float pitch) {
        xRot = pitch;
    }

    /** The head turns only as drawn, which the stand-in does not do. */
    public void m_5616_(float headYaw) {
    }

    /** No vanilla portal uses the cooldown in the stand-in. */
    public void m_287199_(int ticks) {
    }

    public float getEyeHeight() {
        return m_20206_() * 0.85F;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    /**
     * partialTick is ignored and the current rotation is used, while the game interpolates from
     * the previous tick's rotation.
     */
    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    public Direction m_6350_() {
        double yaw = Math.toRadians(yRot);
        return Direction.m_122366_(-Math.sin(yaw), 0.0, Math.cos(yaw));
    }

    /**
     * Asks the teleporter for the PortalInfo (no default one here), then to place the entity; the
     * default placement moves this entity itself into the destination level at the info's place,
     * motion and rotation. Null when there is no info.
     */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        // The game passes its own entry-point finder as the default, but here the default gives
        // null, so only a teleporter that makes its own PortalInfo moves the entity.
        var info = teleporter.getPortalInfo(this, destination, ignored -> null);
        return info == null ? null : teleporter.placeEntity(this, (ServerLevel) level, destination, yRot, noPortal -> {
            // The game copies the entity into a new one of the same type and removes this one as
            // CHANGED_DIMENSION, but here the same object moves and is returned.
            boolean moves = level != destination && ((ServerLevel) level).entities().remove(uuid, this);
            if (moves) {
                onRemovedFromWorld();
                level = destination;
            }
            m_7678_(info.pos().f_82479_, info.pos().f_82480_, info.pos().f_82481_, info.yRot(), info.xRot());
            deltaMovement = info.speed();
            if (moves) {
                destination.m_7967_(this);
            }
            return this;
        });
    }

    /**
     * Only three of the game's removal reasons are here, and the unload reasons are absent.
     */
    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean m_146965_() {
            return destroy;
        }
    }
}
