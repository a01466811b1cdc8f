package net.minecraft.world.damagesource;

/** Stand-in for the game's DamageType, written from the mod's calls. */
public record DamageType(String msgId) {
}
