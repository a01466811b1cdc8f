package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import standin.GameRegistries;

/** Stand-in for the game's Level, written from the mod's calls. */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");

    public final boolean f_46443_;
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new HashMap<>();
    private final List<SoundEvent> sounds = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.isClientSide = clientSide;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_214293_("minecraft", path));
    }

    public static boolean m_46741_(BlockPos pos) {
        return pos.m_123342_() >= -20000000 && pos.m_123342_() < 20000000
                && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long getGameTime() {
        return m_46467_();
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public RegistryAccess m_9598_() {
        return GameRegistries.access();
    }

    /** The state set at pos; unset positions are stone up to y 63 and air above. */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.m_123342_() <= 63 ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    /**
     * Host: sets the block state at pos, calls the old block's m_6810_, and for an EntityBlock
     * without a block entity there creates one, keeps its ticker and calls onLoad.
     */
    @SuppressWarnings("unchecked")
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
                BlockEntityTicker<BlockEntity> ticker =
                        entityBlock.m_142354_(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
                if (ticker != null) {
                    tickers.put(pos, ticker);
                }
                blockEntity.onLoad();
            }
        }
        return true;
    }

    /** Host: removes the block entity at pos and its ticker, marking it removed. */
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.remove(pos);
        tickers.remove(pos);
        if (blockEntity != null) {
            blockEntity.setRemoved();
        }
    }

    /** Host: runs the ticker of each block entity. */
    public void tickBlockEntities() {
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> entry : List.copyOf(tickers.entrySet())) {
            BlockEntity blockEntity = blockEntities.get(entry.getKey());
            if (blockEntity != null && !blockEntity.m_58901_()) {
                entry.getValue().tick(this, entry.getKey(), m_8055_(entry.getKey()), blockEntity);
            }
        }
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return m_7702_(pos);
    }

    /** Host: the block entities of this level by position. */
    public Map<BlockPos, BlockEntity> blockEntities() {
        return blockEntities;
    }

    /** True when a neighbouring block is a redstone block. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (m_8055_(pos.relative(direction)).m_60713_(Blocks.REDSTONE_BLOCK)) {
                return true;
            }
        }
        return false;
    }

    public boolean m_7232_(int chunkX, int chunkZ) {
        return false;
    }

    public BlockHitResult m_45547_(ClipContext context) {
        return null;
    }

    public boolean m_45756_(Entity entity, AABB box) {
        return false;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /** Host: the sounds played in this level, oldest first. */
    public List<SoundEvent> playedSounds() {
        return sounds;
    }

    public void m_254877_(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
            double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK
    }
}
