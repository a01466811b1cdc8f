package net.minecraft.world.level.levelgen.placement;

/** Stand-in for the game's PlacedFeature, written from the mod's calls. */
public final class PlacedFeature {
}
