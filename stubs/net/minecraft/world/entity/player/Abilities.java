package net.minecraft.world.entity.player;

/** Stand-in for the game's Abilities, written from the mod's calls. */
public final class Abilities {
    public boolean f_35937_;
    /** Host: the player takes only damage whose type bypasses invulnerability (creative). */
    public boolean invulnerable;
}
