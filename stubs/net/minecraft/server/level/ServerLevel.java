/*
 * Keeps entities by UUID and ticks, saves and loads a level; movement, border damage, explosions
 * and collision checks are simpler than the game's.
 */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.TickEvent;
import standin.GameRegistries;

/** Stand-in for the game's ServerLevel, written from the mod's calls. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public MinecraftServer getServer() {
        return m_7654_();
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public boolean m_7232_(int chunkX, int chunkZ) {
        return chunkSource.hasChunk(chunkX, chunkZ);
    }

    public Entity m_8791_(UUID id) {
        return entities.get(id);
    }

    /** Host: the entities of this level by UUID. */
    public Map<UUID, Entity> entities() {
        return entities;
    }

    public boolean m_7967_(Entity entity) {
        if (entities.putIfAbsent(entity.m_20148_(), entity) != null) {
            return false;
        }
        // Forge's EntityJoinLevelEvent is not posted here, so no handler can cancel the add.
        entity.onAddedToWorld();
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * Removes the blocks within the radius when the interaction is BLOCK, then hurts each living
     * entity within twice the radius, by up to 8 per unit of radius at the centre.
     */
    @Override
    public void m_254877_(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
            double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // Unlike the game, blast resistance, exposure, knockback, fire and the calculator play no
        // part, and damage falls linearly rather than by the game's squared curve.
        if (interaction == ExplosionInteraction.BLOCK) {
            int reach = (int) Math.ceil(radius);
            for (int bx = (int) Math.floor(x) - reach; bx <= x + reach; bx++) {
                for (int by = (int) Math.floor(y) - reach; by <= y + reach; by++) {
                    for (int bz = (int) Math.floor(z) - reach; bz <= z + reach; bz++) {
                        BlockPos pos = new BlockPos(bx, by, bz);
                        if (pos.m_252807_().m_82531_(x, y, z) <= radius * radius && !m_8055_(pos).m_60713_(Blocks.f_50016_)) {
                            m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                        }
                    }
                }
            }
        }
        double diameter = radius * 2.0;
        for (LivingEntity entity : m_6443_(LivingEntity.class, new AABB(x, y, z, x, y, z).m_82400_(diameter), LivingEntity::m_6084_)) {
            double distance = Math.sqrt(entity.m_20275_(x, y, z));
            if (distance <= diameter) {
                entity.m_6469_(damageSource, (float) ((1.0 - distance / diameter) * radius * 8.0));
            }
        }
    }

    /**
     * Host: the level saved: game time, the blocks set in it with their block entities, saved data,
     * chunk tickets, and its entities other than players.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("GameTime", gameTime);
        ListTag blockList = new ListTag();
        blocks().forEach((pos, state) -> {
            CompoundTag block = new CompoundTag();
            block.m_128359_("Block", String.valueOf(GameRegistries.get(Registries.f_256747_).getKey(state.m_60734_())));
            block.putInt("X", pos.m_123341_());
            block.putInt("Y", pos.m_123342_());
            block.putInt("Z", pos.m_123343_());
            if (m_7702_(pos) != null) {
                block.put("BlockEntity", m_7702_(pos).saveWithoutMetadata());
            }
            blockList.add(block);
        });
        tag.put("Blocks", blockList);
        tag.put("Data", dataStorage.save());
        tag.put("Tickets", ForgeChunkManager.save(this));
        ListTag entityList = new ListTag();
        for (Entity entity : entities.values()) {
            if (!(entity instanceof Player)) {
                entityList.add(entity.save());
            }
        }
        tag.put("Entities", entityList);
        return tag;
    }

    /**
     * Host: loads what save wrote, in the game's order: blocks and block entities, saved data, chunk
     * tickets (calling the mods' ticket callbacks), then the entities of known types.
     */
    public void load(CompoundTag tag) {
        gameTime = tag.m_128454_("GameTime");
        ListTag blockList = tag.m_128437_("Blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag block = blockList.m_128728_(i);
            Block type = GameRegistries.get(Registries.f_256747_).m_7745_(ResourceLocation.m_135820_(block.m_128461_("Block")));
            if (type != null) {
                loadBlock(new BlockPos(block.getInt("X"), block.getInt("Y"), block.getInt("Z")), type.m_49966_(),
                        block.contains("BlockEntity") ? block.getCompound("BlockEntity") : null);
            }
        }
        dataStorage.load(tag.m_128437_("Data", 10));
        ForgeChunkManager.load(this, tag.m_128437_("Tickets", 10));
        ListTag entityList = tag.m_128437_("Entities", 10);
        for (int i = 0; i < entityList.size(); i++) {
            CompoundTag saved = entityList.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
            EntityType<?> type = id == null ? null : GameRegistries.get(Registries.f_256939_).m_7745_(id);
            if (type != null) {
                Entity entity = type.create(this);
                entity.load(saved);
                m_7967_(entity);
            }
        }
    }

    /**
     * Host: an entity still here moves by its velocity unless it is noPhysics; a living one whose
     * box lies outside the world border then takes 1 outside_border damage.
     */
    private void moveAndHurtOutsideBorder(Entity entity) {
        // The game moves an entity inside its own tick, and damages it outside the border only
        // beyond the safe zone, in proportion to the distance.
        if (entity.m_213877_() || entity.m_9236_() != this) {
            return;
        }
        if (!entity.f_19794_) {
            entity.m_6034_(entity.m_20185_() + entity.m_20184_().f_82479_, entity.m_20186_() + entity.m_20184_().f_82480_,
                    entity.m_20189_() + entity.m_20184_().f_82481_);
        }
        if (entity instanceof LivingEntity living && !m_6857_().m_61935_(living.m_20191_())) {
            living.m_6469_(new DamageSource(m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_286973_)), 1.0F);
        }
    }

    /** True when the box overlaps no non-air block and no other entity whose m_5829_ holds. */
    public boolean m_45756_(Entity entity, AABB box) {
        // Any non-air block counts as a full cube here, where the game uses each block's collision
        // shape.
        for (int x = Mth.m_14107_(box.f_82288_); x < box.f_82291_; x++) {
            for (int y = Mth.m_14107_(box.f_82289_); y < box.f_82292_; y++) {
                for (int z = Mth.m_14107_(box.f_82290_); z < box.f_82293_; z++) {
                    if (!m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_50016_)) {
                        return false;
                    }
                }
            }
        }
        return m_6443_(Entity.class, box, other -> other != entity && other.m_5829_()).isEmpty();
    }

    /** Host: one level tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        // Block entities tick before entities here; the game ticks them after.
        tickBlockEntities();
        List.copyOf(entities.values()).forEach(entity -> {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        });
        List.copyOf(entities.values()).forEach(this::moveAndHurtOutsideBorder);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
