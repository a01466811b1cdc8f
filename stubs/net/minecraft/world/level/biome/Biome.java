package net.minecraft.world.level.biome;

/** Stand-in for the game's Biome, written from the mod's calls. */
public final class Biome {
    private final BiomeGenerationSettings generationSettings;

    public Biome(BiomeGenerationSettings generationSettings) {
        this.generationSettings = generationSettings;
    }

    public BiomeGenerationSettings m_47536_() {
        return generationSettings;
    }
}
