package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Stand-in for the game's BiomeGenerationSettings, written from the mod's calls. One feature list per step. */
public final class BiomeGenerationSettings {
    private final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();

    public BiomeGenerationSettings() {
        for (GenerationStep.Decoration ignored : GenerationStep.Decoration.values()) {
            features.add(new ArrayList<>());
        }
    }

    /** The placed features of each step, by step ordinal. */
    public List<HolderSet<PlacedFeature>> m_47818_() {
        return features.stream().map(HolderSet::direct).toList();
    }

    /** Host: adds a placed feature at a step (biome modifiers do this). */
    public void addFeature(GenerationStep.Decoration step, Holder<PlacedFeature> feature) {
        features.get(step.ordinal()).add(feature);
    }
}
