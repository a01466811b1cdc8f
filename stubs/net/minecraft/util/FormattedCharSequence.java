package net.minecraft.util;

/** Stand-in for the game's FormattedCharSequence, written from the mod's calls: one line of text laid out for drawing. */
public record FormattedCharSequence(String text) {
}
