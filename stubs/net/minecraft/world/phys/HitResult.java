package net.minecraft.world.phys;

/** Stand-in for the game's HitResult, written from the mod's calls: the kinds of hit. */
public abstract class HitResult {
    /** Stand-in for the game's HitResult.Type. */
    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
