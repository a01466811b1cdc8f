package net.minecraft.world.level;

/** Stand-in for the game's ExplosionDamageCalculator, written from the mod's calls. */
public class ExplosionDamageCalculator {
}
