package net.minecraft.world.level.levelgen.feature;

/**
 * Stand-in for the game's ConfiguredFeature, written from the mod's calls: the mod only looks
 * features up by id, and ore placement is the engine's, so it holds nothing.
 */
public final class ConfiguredFeature<FC, F> {
}
