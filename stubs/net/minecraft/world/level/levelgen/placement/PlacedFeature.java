package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonArray;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** Stand-in for the game's PlacedFeature, written from the mod's calls: a configured feature with its placement. */
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, JsonArray placement) {
}
