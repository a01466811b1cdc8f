package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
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
        // Fixed for every dimension; the game reads it from the dimension type, so the nether and
        // end start at 0.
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
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // The game reads the chunk and gives void air outside the build height; here every unset
        // spot up to y 63 is stone.
        return state != null ? state : (pos.m_123342_() <= 63 ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    /**
     * Host: sets the block state at pos, calls the old block's m_6810_, and for an EntityBlock
     * without a block entity there creates one, keeps its ticker and calls onLoad.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        // Flags are ignored and no neighbour updates or onPlace run, unlike the game.
        blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        addBlockEntity(pos, state, null);
        return true;
    }

    /** Host: puts a saved block back without updates; its block entity loads the saved tag before onLoad. */
    public void loadBlock(BlockPos pos, BlockState state, CompoundTag saved) {
        blocks.put(pos, state);
        addBlockEntity(pos, state, saved);
    }

    /** Host: the block states set in this level by position. */
    public Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    @SuppressWarnings("unchecked")
    private void addBlockEntity(BlockPos pos, BlockState state, CompoundTag saved) {
        if (state.m_60734_() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                if (saved != null) {
                    blockEntity.load(saved);
                }
                blockEntities.put(pos, blockEntity);
                BlockEntityTicker<BlockEntity> ticker =
                        entityBlock.m_142354_(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
                if (ticker != null) {
                    tickers.put(pos, ticker);
                }
                blockEntity.onLoad();
            }
        }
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

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return m_7702_(pos);
    }

    /** True when a neighbouring block is a redstone block. */
    public boolean hasNeighborSignal(BlockPos pos) {
        // Only redstone blocks count; the game asks each neighbour's signal, so levers, torches
        // and wire power too.
        for (Direction direction : Direction.values()) {
            if (m_8055_(pos.relative(direction)).m_60713_(Blocks.REDSTONE_BLOCK)) {
                return true;
            }
        }
        return false;
    }

    /** Walks the ray block by block from its start; the first non-air block is hit on the face the ray entered. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from();
        Vec3 delta = context.to().m_82546_(from);
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {delta.f_82479_, delta.f_82480_, delta.f_82481_};
        int[] block = new int[3];
        double[] next = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            block[axis] = (int) Math.floor(start[axis]);
            next[axis] = d[axis] == 0 ? Double.POSITIVE_INFINITY
                    : ((d[axis] > 0 ? block[axis] + 1 : block[axis]) - start[axis]) / d[axis];
        }
        while (true) {
            // Non-air blocks act as full cubes and the start block is skipped; the game tests
            // outline shapes from the start block on.
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1.0) {
                // A miss faces up here; the game faces it back along the ray.
                return new BlockHitResult(Direction.UP, BlockPos.m_274446_(context.to()), true);
            }
            int step = d[axis] > 0 ? 1 : -1;
            block[axis] += step;
            next[axis] += step / d[axis];
            BlockPos pos = new BlockPos(block[0], block[1], block[2]);
            if (!m_8055_(pos).m_60713_(Blocks.f_50016_)) {
                int[] normal = new int[3];
                normal[axis] = -step;
                return new BlockHitResult(Direction.m_122366_(normal[0], normal[1], normal[2]), pos, false);
            }
        }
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

    /**
     * Does nothing here; the game's explosion hurts entities and may break blocks.
     */
    public void m_254877_(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
            double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK
    }
}
