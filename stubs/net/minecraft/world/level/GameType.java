package net.minecraft.world.level;

/** Stand-in for the game's GameType, written from the mod's calls. */
public enum GameType {
    SURVIVAL,
    CREATIVE
}
