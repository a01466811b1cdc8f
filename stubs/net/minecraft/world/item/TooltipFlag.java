package net.minecraft.world.item;

/** Stand-in for the game's TooltipFlag, written from the mod's calls. */
public interface TooltipFlag {
    /** Host: the plain (not advanced) flag the host passes. */
    TooltipFlag NORMAL = new TooltipFlag() { };
}
