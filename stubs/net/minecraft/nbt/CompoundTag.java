package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game's CompoundTag, written from the mod's calls. Numbers are kept as Byte,
 * Integer or Long, UUIDs as int arrays, other values as tags; getters give 0, "" or an empty tag
 * when the key is missing or holds another type.
 */
public final class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Type id of the value: 1 byte, 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 int array; 0 if none. */
    private byte typeOf(String key) {
        Object v = values.get(key);
        return v instanceof Tag t ? t.m_7060_() : v instanceof Byte ? 1 : v instanceof Integer ? 3
                : v instanceof Long ? 4 : v instanceof Double ? 6 : v instanceof int[] ? (byte) 11 : 0;
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public boolean contains(String key) {
        return m_128441_(key);
    }

    /** True when the value has the type id, or is a number and the id is 99. */
    public boolean m_128425_(String key, int type) {
        return typeOf(key) == type || type == 99 && values.get(key) instanceof Number;
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    public void m_128365_(String key, Tag tag) {
        values.put(key, tag);
    }

    public void put(String key, Tag tag) {
        m_128365_(key, tag);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        m_128405_(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    public void m_128359_(String key, String value) {
        values.put(key, StringTag.m_129297_(value));
    }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        values.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] a = (int[]) values.get(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public boolean m_128471_(String key) {
        return m_128451_(key) != 0;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public int getInt(String key) {
        return m_128451_(key);
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public CompoundTag getCompound(String key) {
        return m_128469_(key);
    }

    /** The list when its elements have the type id (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.size() == 0 || l.elementType() == type) ? l : new ListTag();
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v instanceof int[] a ? a.clone() : v));
        return copy;
    }
}
