package net.minecraftforge.common.world;

/** Stand-in for the loader's BiomeModifier, written from the mod's calls. */
public interface BiomeModifier {
}
