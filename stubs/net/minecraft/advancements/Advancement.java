package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's Advancement, written from the mod's calls. */
public record Advancement(ResourceLocation id, List<String> criteria) {
}
