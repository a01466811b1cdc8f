/*
 * Checks how the chunk tickets a saved level brings back are judged against the portal ticket
 * ledger on load. The first test saves a fired pair plus a pig that forces a chunk, removes
 * entries from the save with drop and reloads twice: once with the ledger and once without it.
 * Owners the ledger knows keep their tickets for a grace period; owners with no portal then
 * expire. The second test damages one ledger entry and shows the valid one is still read. tickets
 * returns the overworld's forced-chunk owners under the mod id, keyed by UUID.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.fire;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.gun;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.pig;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.portals;
import static cn.lanvovel.mcmod.rick_technology.portal.SaveReloadTest.drop;
import static cn.lanvovel.mcmod.rick_technology.portal.SaveReloadTest.reload;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.world.ForgeChunkManager;

import org.junit.jupiter.api.Test;

/** The mod's check of the chunk tickets a saved level brings back. */
class TicketValidationTest {
    /**
     * Name of the ledger entry in a saved level's Data list, used both to find it and to remove
     * it.
     */
    private static final String LEDGER = "rick_technology_portal_ticket_ledger";

    private static Map<UUID, ?> tickets(MinecraftServer server) {
        return ForgeChunkManager.tickets(server.m_129783_(), "rick_technology");
    }

    @Test
    void reloadedTicketsAreAdoptedDroppedKeptOrExpired() throws Exception {
        Path world = Files.createTempDirectory("world");
        MinecraftServer server = GameTest.start(world);
        ServerPlayer player = server.login("Player");
        ServerLevel level = server.m_129783_();
        gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        fire(server);
        UUID source = portals(level).get(0).m_20148_();
        UUID target = portals(level).get(1).m_20148_();
        Pig pig = pig(level, 40.5, 64.0, 40.5);
        // The pig forcing chunk 2, 2 gives the save a ticket owner that is not a portal.
        ModChunkTickets.forceChunk(level, pig, 2, 2, true);
        CompoundTag saved = server.save();
        // The target portal is lost from the save; its tickets are not.
        drop(saved, "Entities", entity -> entity.m_128342_("UUID").equals(target));

        // The ledger knows both portals: the pig's tickets go at once, the lost portal's after 200 ticks.
        server = reload(server, world, saved.m_6426_());
        // Right after the load, both portal owners still hold tickets and the pig's are already
        // gone.
        assertEquals(Set.of(source, target), tickets(server).keySet());
        // After 199 ticks the lost portal still holds its tickets; one more tick removes them, so
        // the grace period ends on the 200th tick.
        GameTest.tick(server, 199);
        assertEquals(Set.of(source, target), tickets(server).keySet());
        server.tick();
        assertEquals(Set.of(source), tickets(server).keySet());
        // The ledger drops the lost target as well and keeps the source.
        PortalTicketLedger ledger = PortalTicketLedger.get(server.m_129783_());
        assertTrue(ledger.contains(source));
        assertFalse(ledger.contains(target));

        // A save without a ledger: the first load adopts every owner, then the portal-less ones expire.
        drop(saved, "Data", data -> data.m_128461_("Name").equals(LEDGER));
        // This reload starts from saved, which now lacks both the target entity and the ledger
        // entry.
        server = reload(server, world, saved.m_6426_());
        // With no ledger, every owner found is adopted, the pig included, and the new ledger
        // records it.
        assertEquals(Set.of(source, target, pig.m_20148_()), tickets(server).keySet());
        assertTrue(PortalTicketLedger.get(server.m_129783_()).contains(pig.m_20148_()));
        // After 200 ticks the pig and the lost target have expired; only the source keeps tickets
        // and the ledger has dropped the pig.
        GameTest.tick(server, 200);
        assertEquals(Set.of(source), tickets(server).keySet());
        assertFalse(PortalTicketLedger.get(server.m_129783_()).contains(pig.m_20148_()));
        server.stop();
    }

    @Test
    void aDamagedLedgerEntryLosesOnlyThatOwner() throws Exception {
        Path world = Files.createTempDirectory("world");
        MinecraftServer server = GameTest.start(world);
        gun(server.login("Player"), ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        fire(server);
        UUID source = portals(server.m_129783_()).get(0).m_20148_();
        CompoundTag saved = server.save();
        // The overworld's Data list is edited in place, so the tag passed to reload below already
        // carries the change.
        ListTag data = saved.getCompound("Levels").getCompound("minecraft:overworld").m_128437_("Data", 10);
        for (int i = 0; i < data.size(); i++) {
            if (data.m_128728_(i).m_128461_("Name").equals(LEDGER)) {
                // Owners is rewritten with one string that cannot be parsed as a UUID, followed by
                // the source's id; the target is left out.
                ListTag owners = new ListTag();
                owners.add(StringTag.m_129297_("not-a-uuid"));
                owners.add(StringTag.m_129297_(source.toString()));
                data.m_128728_(i).getCompound("Data").put("Owners", owners);
            }
        }
        server = reload(server, world, saved);
        // The unreadable entry is skipped without losing the source. The target, absent from the
        // rewritten ledger, loses its tickets at once, as the pig did in the test above.
        assertTrue(PortalTicketLedger.get(server.m_129783_()).contains(source));
        assertEquals(Set.of(source), tickets(server).keySet());
        server.stop();
    }
}
