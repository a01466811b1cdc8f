package net.minecraft.world.item;

/** Stand-in for the game's Tier, written from the mod's calls. */
public interface Tier {
    int m_6604_();
}
