package net.minecraft.world.item;

/** Stand-in for the game's Rarity, written from the mod's calls. */
public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
