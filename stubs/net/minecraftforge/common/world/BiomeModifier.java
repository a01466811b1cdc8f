package net.minecraftforge.common.world;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/** Stand-in for the loader's BiomeModifier, written from the mod's calls. */
public interface BiomeModifier {
    /** Host: changes the biome of this id if the modifier applies to it. */
    void modify(ResourceLocation id, Biome biome);
}
