/*
 * Keeps a player's portal waypoints as a list of compound tags under one root key in the player's
 * persistent data. Every mutator reads the whole list through get, changes it in memory, and
 * writes it all back through save, so the stored tag is replaced each time. Because get drops
 * malformed entries, the next save removes them from storage too. copy moves the raw root tag
 * between players without decoding it.
 */
package cn.lanvovel.mcmod.rick_technology.waypoint;

import cn.lanvovel.mcmod.rick_technology.config.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Stores terminal waypoints server-side under the owning player's persistent data. */
public final class PortalWaypointStore {
    private static final String ROOT_KEY = "rick_technology:portal_waypoints";
    private static final String ENTRIES_KEY = "entries";

    public static List<PortalWaypoint> get(ServerPlayer player) {
        List<PortalWaypoint> result = new ArrayList<>();
        CompoundTag data = player.getPersistentData().m_128469_(ROOT_KEY);
        // 10 is the compound tag type id
        ListTag entries = data.m_128437_(ENTRIES_KEY, 10);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.m_128728_(i);
            ResourceLocation dimension = ResourceLocation.m_135820_(entry.m_128461_("dimension"));
            // Entries with no id, or with a dimension string that does not parse, are skipped
            // rather than failing the whole read.
            if (!entry.m_128403_("id") || dimension == null) continue;
            // The color is clamped on read, so a stored 20 comes back as 15 and a stored -3 comes
            // back as 0.
            result.add(new PortalWaypoint(entry.m_128342_("id"), entry.m_128461_("name"),
                    entry.m_128451_("x"), entry.m_128451_("y"), entry.m_128451_("z"), dimension,
                    entry.m_128471_("horizontal"), Math.max(0, Math.min(entry.m_128451_("color"), PortalWaypoint.COLOR_COUNT - 1)),
                    entry.m_128454_("created_at")));
        }
        return result;
    }

    public static boolean create(ServerPlayer player, String name, int x, int y, int z,
                                 ResourceLocation dimension, boolean horizontal, int color) {
        List<PortalWaypoint> entries = get(player);
        // The per-player cap comes from server config. At the cap the call returns false and
        // nothing is saved.
        if (entries.size() >= ServerConfig.maxWaypointsPerPlayer() || !validName(name)) return false;
        // Each new waypoint gets a random UUID and a millisecond creation timestamp, and its name
        // is stored trimmed.
        entries.add(new PortalWaypoint(UUID.randomUUID(), name.trim(), x, y, z, dimension,
                horizontal, Math.max(0, Math.min(color, PortalWaypoint.COLOR_COUNT - 1)), System.currentTimeMillis()));
        save(player, entries);
        return true;
    }

    /**
     * Replaces the matching entry in place, keeping its id and createdAt. An unknown id returns
     * false without saving.
     */
    public static boolean update(ServerPlayer player, UUID id, String name, int x, int y, int z,
                                 ResourceLocation dimension, boolean horizontal, int color) {
        if (!validName(name)) return false;
        List<PortalWaypoint> entries = get(player);
        for (int i = 0; i < entries.size(); i++) {
            PortalWaypoint old = entries.get(i);
            if (old.id().equals(id)) {
                entries.set(i, new PortalWaypoint(old.id(), name.trim(), x, y, z, dimension, horizontal,
                        Math.max(0, Math.min(color, PortalWaypoint.COLOR_COUNT - 1)), old.createdAt()));
                save(player, entries);
                return true;
            }
        }
        return false;
    }

    public static boolean delete(ServerPlayer player, UUID id) {
        List<PortalWaypoint> entries = get(player);
        // Removes every entry with that id; the list is only saved when something was removed.
        if (!entries.removeIf(entry -> entry.id().equals(id))) return false;
        save(player, entries);
        return true;
    }

    public static void copy(ServerPlayer from, ServerPlayer to) {
        // Copies only when the root key holds a compound (type 10); otherwise the target's data is
        // left untouched.
        if (from.getPersistentData().m_128425_(ROOT_KEY, 10)) {
            to.getPersistentData().m_128365_(ROOT_KEY, from.getPersistentData().m_128469_(ROOT_KEY).m_6426_());
        }
    }

    private static boolean validName(String name) {
        // Rejects null or blank names. The length limit applies to the raw string, so 31
        // characters plus two trailing spaces (33) fails even though the trimmed name would fit.
        return name != null && !name.trim().isEmpty() && name.length() <= PortalWaypoint.MAX_NAME_LENGTH;
    }

    /**
     * Builds a fresh root compound, so any other keys previously stored under ROOT_KEY are
     * dropped.
     */
    private static void save(ServerPlayer player, List<PortalWaypoint> entries) {
        CompoundTag data = new CompoundTag();
        ListTag list = new ListTag();
        for (PortalWaypoint entry : entries) {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("id", entry.id());
            tag.m_128359_("name", entry.name());
            tag.m_128405_("x", entry.x());
            tag.m_128405_("y", entry.y());
            tag.m_128405_("z", entry.z());
            tag.m_128359_("dimension", entry.dimension().toString());
            tag.m_128379_("horizontal", entry.horizontal());
            tag.m_128405_("color", entry.color());
            tag.m_128356_("created_at", entry.createdAt());
            list.add(tag);
        }
        data.m_128365_(ENTRIES_KEY, list);
        player.getPersistentData().m_128365_(ROOT_KEY, data);
    }

    private PortalWaypointStore() {
    }
}
