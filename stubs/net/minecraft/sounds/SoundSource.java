package net.minecraft.sounds;

/** Stand-in for the game's SoundSource, written from the mod's calls. */
public enum SoundSource {
    BLOCKS, PLAYERS
}
