/*
 * Checks the per-player waypoint store: name blanking and length, a per-player cap read from the
 * config, colour clamping to 0 to 15, update and delete results, how stored entries are read back,
 * and that waypoints survive a respawn. create fixes coordinates 1, 2, 3, the nether and a true
 * flag, so tests vary only the name and colour.
 */
package cn.lanvovel.mcmod.rick_technology.waypoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class WaypointStoreTest {
    private static final ResourceLocation NETHER = new ResourceLocation("minecraft", "the_nether");

    private static boolean create(ServerPlayer player, String name, int color) {
        return PortalWaypointStore.create(player, name, 1, 2, 3, NETHER, true, color);
    }

    @Test
    void theStoreKeepsValidNamesUnderTheCapWithColoursClamped() throws Exception {
        // The config text caps each player at two waypoints.
        ServerPlayer player = GameTest.start("maxWaypointsPerPlayer = 2\n").login("Player");
        // Blank names are refused. The length limit applies before trimming: 32 characters pass,
        // while 33 fail even when trimming would leave 31.
        assertFalse(create(player, " ", 0));
        assertFalse(create(player, "x".repeat(33), 0));
        assertFalse(create(player, " " + "x".repeat(31) + " ", 0));
        // Padding is trimmed on store, so "  Home  " is kept as Home.
        assertTrue(create(player, "  Home  ", 20));
        assertTrue(create(player, "x".repeat(32), -1));
        // A third waypoint is refused by the cap of two.
        assertFalse(create(player, "Third", 0));
        List<PortalWaypoint> stored = PortalWaypointStore.get(player);
        assertEquals(List.of("Home", "x".repeat(32)), stored.stream().map(PortalWaypoint::name).toList());
        // Colours are clamped: 20 is stored as 15 and -1 as 0.
        assertEquals(List.of(15, 0), stored.stream().map(PortalWaypoint::color).toList());

        PortalWaypoint home = stored.get(0);
        // Update keeps the id and createdAt, clamps 99 to 15, and refuses an empty name without
        // changing the entry.
        assertTrue(PortalWaypointStore.update(player, home.id(), "Base", 7, 8, 9, NETHER, false, 99));
        assertFalse(PortalWaypointStore.update(player, home.id(), "", 7, 8, 9, NETHER, false, 0));
        assertEquals(new PortalWaypoint(home.id(), "Base", 7, 8, 9, NETHER, false, 15, home.createdAt()),
            PortalWaypointStore.get(player).get(0));
        // Delete returns true once; the second call for the same id finds nothing and returns
        // false.
        assertTrue(PortalWaypointStore.delete(player, stored.get(1).id()));
        assertFalse(PortalWaypointStore.delete(player, stored.get(1).id()));

        // Stored entries without an id or with a bad dimension are skipped; a stored colour reads clamped.
        var entries = player.getPersistentData().m_128469_("rick_technology:portal_waypoints").m_128437_("entries", 10);
        // The colour 40 written straight into the tag reads back as 15; the copy with the Bad Id
        // dimension and the empty tag are both skipped, leaving one entry.
        entries.m_128728_(0).m_128405_("color", 40);
        CompoundTag broken = entries.m_128728_(0).m_6426_();
        broken.m_128359_("dimension", "Bad Id");
        entries.add(broken);
        entries.add(new CompoundTag());
        assertEquals(List.of(15), PortalWaypointStore.get(player).stream().map(PortalWaypoint::color).toList());
    }

    @Test
    void aRespawnedPlayerKeepsItsWaypoints() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Player");
        create(player, "Home", 3);
        create(player, "Mine", 4);
        // The respawned player is a new object but carries the same two waypoints.
        ServerPlayer respawned = server.respawn(player);
        assertNotSame(player, respawned);
        assertEquals(PortalWaypointStore.get(player), PortalWaypointStore.get(respawned));
        assertEquals(2, PortalWaypointStore.get(respawned).size());
    }
}
