package net.minecraft.world.level.levelgen.feature;

/** Stand-in for the game's ConfiguredFeature, written from the mod's calls. */
public final class ConfiguredFeature<FC, F> {
}
