package net.minecraft.world.level.levelgen;

/** Stand-in for the game's GenerationStep, written from the mod's calls. */
public final class GenerationStep {
    private GenerationStep() {
    }

    public enum Decoration {
        UNDERGROUND_ORES
    }
}
