package net.minecraft.world.level.block;

/** Stand-in for the game's RenderShape, written from the mod's calls. */
public enum RenderShape {
    MODEL
}
