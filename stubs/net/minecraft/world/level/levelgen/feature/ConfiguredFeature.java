package net.minecraft.world.level.levelgen.feature;

/** Stand-in for the game's ConfiguredFeature, written from the mod's calls: a feature type with its configuration. */
public record ConfiguredFeature<FC, F>(F feature, FC config) {
}
