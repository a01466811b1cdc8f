package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for the game's SavedData, written from the mod's calls. Saved only once marked dirty. */
public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        dirty = true;
    }

    /** Host: whether m_77762_ was called since the last save. */
    public boolean isDirty() {
        return dirty;
    }

    /** Host: marks the data saved. */
    public void setDirty(boolean value) {
        dirty = value;
    }
}
