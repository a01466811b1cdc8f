package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Stand-in for the game's DimensionDataStorage, written from the mod's calls. Saved data by name;
 * the saved tags stand for the files, read through the caller's loader on first use.
 */
public final class DimensionDataStorage {
    private final Map<String, SavedData> data = new HashMap<>();
    private final Map<String, CompoundTag> files = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        return (T) data.computeIfAbsent(name, ignored -> files.containsKey(name) ? loader.apply(files.get(name).m_6426_()) : factory.get());
    }

    /** Host: writes the dirty data into its file, then all files as {Name, Data} entries. */
    public ListTag save() {
        data.forEach((name, value) -> {
            if (value.isDirty()) {
                files.put(name, value.m_7176_(new CompoundTag()));
                value.setDirty(false);
            }
        });
        ListTag list = new ListTag();
        files.forEach((name, tag) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", name);
            entry.put("Data", tag.m_6426_());
            list.add(entry);
        });
        return list;
    }

    /** Host: takes back the files that save wrote. */
    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            files.put(list.m_128728_(i).m_128461_("Name"), list.m_128728_(i).getCompound("Data"));
        }
    }
}
