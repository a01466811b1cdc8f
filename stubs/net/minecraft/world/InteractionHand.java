package net.minecraft.world;

/** Stand-in for the game's InteractionHand, written from the mod's calls. */
public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
