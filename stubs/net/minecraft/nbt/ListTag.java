package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's ListTag, written from the mod's calls: tags of one type. */
public final class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    /** Fails (false) when the tag's type differs from the list's. */
    public boolean add(Tag tag) {
        return (tags.isEmpty() || tags.get(0).m_7060_() == tag.m_7060_()) && tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    /** The element type, 0 when empty. */
    byte elementType() {
        return tags.isEmpty() ? 0 : tags.get(0).m_7060_();
    }

    /** The compound at the index, or a new empty one. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The string at the index, or "". */
    public String m_128778_(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof StringTag s ? s.m_7916_() : "";
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        tags.forEach(t -> copy.tags.add(t.m_6426_()));
        return copy;
    }
}
