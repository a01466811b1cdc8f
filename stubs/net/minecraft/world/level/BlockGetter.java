package net.minecraft.world.level;

/** Stand-in for the game's BlockGetter, written from the mod's calls: the mod only names it, so it has no member. */
public interface BlockGetter {
}
