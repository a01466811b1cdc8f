package net.minecraft.nbt;

/** Stand-in for the game's Tag, written from the mod's calls. */
public interface Tag {
    /** The type id: 8 string, 9 list, 10 compound. */
    byte m_7060_();

    Tag m_6426_();
}
