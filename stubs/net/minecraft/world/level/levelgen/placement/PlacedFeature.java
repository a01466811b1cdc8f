package net.minecraft.world.level.levelgen.placement;

/**
 * Stand-in for the game's PlacedFeature, written from the mod's calls: the mod only looks features
 * up by id and finds them in biomes, and ore placement is the engine's, so it holds nothing.
 */
public final class PlacedFeature {
}
