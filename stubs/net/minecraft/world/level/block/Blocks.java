package net.minecraft.world.level.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import standin.GameRegistries;

/** Stand-in for the game's Blocks, written from the mod's calls. */
public final class Blocks {
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_());
    /** Host: the floor of every level at y <= 63. */
    public static final Block STONE = new Block(BlockBehaviour.Properties.m_284310_().m_60999_());
    /** Host: powers its neighbours (Level.hasNeighborSignal). */
    public static final Block REDSTONE_BLOCK = new Block(BlockBehaviour.Properties.m_284310_());

    /** Host: registers the game's blocks under minecraft:, before the mod's registry events. */
    public static void bootstrap() {
        register("air", f_50016_);
        register("stone", STONE);
        register("redstone_block", REDSTONE_BLOCK);
    }

    private static void register(String name, Block block) {
        GameRegistries.get(Registries.f_256747_).register(ResourceLocation.m_214293_("minecraft", name), block);
    }

    private Blocks() {
    }
}
