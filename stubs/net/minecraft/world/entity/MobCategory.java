package net.minecraft.world.entity;

/** Stand-in for the game's MobCategory, written from the mod's calls. */
public enum MobCategory {
    MISC
}
