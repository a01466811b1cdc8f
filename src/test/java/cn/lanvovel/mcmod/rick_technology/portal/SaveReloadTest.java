/*
 * Checks that a saved world restarts into a new server with its machines, held gun, waypoints,
 * portal pair and chunk tickets intact, and that stopping a server clears its portal state. reload
 * stops one server and builds the next on the same folder from the tag that save returned.
 * Anything a test wants to compare must therefore be read before that call and looked up again on
 * the new server. drop edits the saved tag in place before it is handed on. ids reduces a portal
 * list to the ordered values of m_20148_, so pairs from two servers can be compared with one
 * equality.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import static cn.lanvovel.mcmod.rick_technology.GameTest.place;
import static cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity.CHARGE_SLOT;
import static cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity.FUEL_SLOT;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.fire;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.gun;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.portals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity;
import cn.lanvovel.mcmod.rick_technology.block.entity.EmitterRedstoneMode;
import cn.lanvovel.mcmod.rick_technology.block.entity.SubAetherEmitterBlockEntity;
import cn.lanvovel.mcmod.rick_technology.client.ClientGameEvents;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;
import cn.lanvovel.mcmod.rick_technology.waypoint.PortalWaypointStore;
import cn.lanvovel.mcmod.rick_technology.world.SubAetherInterference;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.world.ForgeChunkManager;

import org.junit.jupiter.api.Test;

import standin.ClientInput;

/** Saving the whole world and starting a new server from it. */
class SaveReloadTest {
    /**
     * Fixed positions let the new server find the same block entities again by lookup after the
     * reload.
     */
    static final BlockPos GENERATOR = new BlockPos(-3, 64, -3);
    static final BlockPos EMITTER = new BlockPos(-3, 64, 3);

    /** Stops the server and starts a new one on the same folder from the saved world. */
    static MinecraftServer reload(MinecraftServer server, Path world, CompoundTag saved) {
        server.stop();
        MinecraftServer next = new MinecraftServer(world, saved);
        next.start();
        return next;
    }

    /** Removes the entries of the saved overworld's list (Blocks, Data, Tickets, Entities) that match. */
    static void drop(CompoundTag saved, String list, Predicate<CompoundTag> match) {
        // Only the overworld's entry under Levels is edited; other levels in the save keep every
        // entry.
        CompoundTag overworld = saved.getCompound("Levels").getCompound("minecraft:overworld");
        // Type 10 is the NBT compound type, so the list is read as compounds, which m_128728_ then
        // reads one by one.
        ListTag old = overworld.m_128437_(list, 10);
        // Entries that do not match are copied into a fresh list that replaces the old one under
        // the same key. The tag passed in is changed in place, so a caller that reuses it sees the
        // removal in every later reload.
        ListTag kept = new ListTag();
        for (int i = 0; i < old.size(); i++) {
            if (!match.test(old.m_128728_(i))) {
                kept.add(old.m_128728_(i));
            }
        }
        overworld.put(list, kept);
    }

    /**
     * The result keeps the order of the list it is given, so comparing two results checks both
     * membership and order.
     */
    static List<UUID> ids(List<PortalEntity> portals) {
        return portals.stream().map(PortalEntity::m_20148_).toList();
    }

    @Test
    void machinesPortalsAndThePlayerComeBackInANewServer() throws Exception {
        Path world = Files.createTempDirectory("world");
        MinecraftServer server = GameTest.start(world);
        ServerPlayer player = server.login("Player");
        place(player, new ItemStack(ModItems.AETHER_CRYSTAL_GENERATOR.get()), GENERATOR);
        AetherCrystalGeneratorBlockEntity generator = (AetherCrystalGeneratorBlockEntity) server.m_129783_().m_7702_(GENERATOR);
        // The fuel slot gets 64 crystals and the charge slot a prototype gun, so after running
        // there is fuel, stored energy and gun charge to compare.
        generator.items().setStackInSlot(FUEL_SLOT, new ItemStack(ModItems.AETHER_CRYSTAL.get(), 64));
        generator.items().setStackInSlot(CHARGE_SLOT, new ItemStack(ModItems.PROTOTYPE_PORTAL_GUN.get()));
        place(player, new ItemStack(ModItems.SUB_AETHER_EMITTER.get()), EMITTER);
        SubAetherEmitterBlockEntity emitter = (SubAetherEmitterBlockEntity) server.m_129783_().m_7702_(EMITTER);
        // Each emitter setting is read back after the reload as a value that must come from the
        // save.
        emitter.receiveEnergy(7_000, false);
        emitter.setRadius(20);
        emitter.setRedstoneMode(EmitterRedstoneMode.HIGH);
        ItemStack gun = gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        // A waypoint in the second dimension, with colour 5, gives the player's store an entry to
        // compare across the restart.
        PortalWaypointStore.create(player, "Home", 1, 70, -2, Level.f_46429_.m_135782_(), true, 5);
        fire(server);
        // Twenty ticks let the generator burn and charge, so the next assertion finds every
        // snapshot above zero before anything is saved.
        GameTest.tick(server, 20);
        List<UUID> pair = ids(portals(server.m_129783_()));
        int energy = generator.getEnergyStored();
        int fuel = generator.fuelEnergyRemaining();
        int crystals = generator.items().getStackInSlot(FUEL_SLOT).m_41613_();
        int charged = PortalGunData.energy(generator.items().getStackInSlot(CHARGE_SLOT));
        assertTrue(fuel > 0 && energy > 0 && crystals > 0 && charged > 0);
        var waypoints = PortalWaypointStore.get(player);
        UUID playerId = player.m_20148_();

        // The save comes from the running server and goes straight into reload; after this, only
        // the snapshots and the gun stack held from before remain from the old server.
        server = reload(server, world, server.save());
        ServerLevel level = server.m_129783_();
        // Logging in under the same name must bring back the same player, checked through the id
        // taken before the save.
        player = server.login("Player");
        assertEquals(playerId, player.m_20148_());
        // The main-hand stack of the reloaded player is compared field by field with the gun stack
        // from before the save: energy, fluid and target, read with a null default.
        ItemStack held = player.m_21205_();
        assertEquals(PortalGunData.energy(gun), PortalGunData.energy(held));
        assertEquals(PortalGunData.fluid(gun), PortalGunData.fluid(held));
        assertEquals(PortalGunData.target(gun, null), PortalGunData.target(held, null));
        assertEquals(waypoints, PortalWaypointStore.get(player));
        generator = (AetherCrystalGeneratorBlockEntity) level.m_7702_(GENERATOR);
        assertEquals(energy, generator.getEnergyStored());
        assertEquals(fuel, generator.fuelEnergyRemaining());
        assertEquals(crystals, generator.items().getStackInSlot(FUEL_SLOT).m_41613_());
        assertEquals(charged, PortalGunData.energy(generator.items().getStackInSlot(CHARGE_SLOT)));
        emitter = (SubAetherEmitterBlockEntity) level.m_7702_(EMITTER);
        assertEquals(7_000, emitter.getEnergyStored());
        assertEquals(20, emitter.radius());
        assertEquals(EmitterRedstoneMode.HIGH, emitter.redstoneMode());

        List<PortalEntity> portals = portals(level);
        // The same two portals exist after the reload, in the same order.
        assertEquals(pair, ids(portals));
        // Reloaded portals must settle again: after 210 ticks every portal is in PHASE_STABLE with
        // transmission on.
        GameTest.tick(server, 210);
        assertTrue(portals.stream().allMatch(portal -> portal.phase() == PortalEntity.PHASE_STABLE && portal.transmissionEnabled()));
        // Exactly two tickets are held under the mod id, and the ticket ledger knows both portal
        // ids.
        assertEquals(2, ForgeChunkManager.tickets(level, "rick_technology").size());
        assertTrue(pair.stream().allMatch(PortalTicketLedger.get(level)::contains));
        // Closing is driven from the client key; two ticks later both portals are in
        // PHASE_CLOSING.
        ClientInput.pressKey(ClientGameEvents.CLOSE_PORTALS);
        GameTest.tick(server, 2);
        assertTrue(portals.stream().allMatch(portal -> portal.phase() == PortalEntity.PHASE_CLOSING));
        server.stop();
    }

    @Test
    void stoppingClearsTheServersPortalStateAndANewServerStartsFresh() throws Exception {
        Path world = Files.createTempDirectory("world");
        MinecraftServer server = GameTest.start(world);
        ServerPlayer player = server.login("Player");
        gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        fire(server);
        // The emitter sits far from the fired pair, so its interference is checked on its own.
        BlockPos far = new BlockPos(-60, 64, -60);
        place(player, new ItemStack(ModItems.SUB_AETHER_EMITTER.get()), far);
        SubAetherEmitterBlockEntity emitter = (SubAetherEmitterBlockEntity) server.m_129783_().m_7702_(far);
        emitter.setRadius(8);
        emitter.receiveEnergy(10_000, false);
        server = reload(server, world, server.save());
        ServerLevel level = server.m_129783_();
        // One tick runs before the checks so the portal service and the interference see the
        // loaded world.
        server.tick();
        assertTrue(PortalPairService.hasLoadedPortals(level));
        // With radius 8 and 10,000 energy the emitter gives SUB_AETHER strength at its own
        // position.
        assertEquals(SubAetherInterference.Strength.SUB_AETHER, SubAetherInterference.strengthAt(level, -60, 64, -60));

        // The level object from the stopped server is kept and queried after stop: it reports no
        // loaded portals and no interference, so stopping clears both.
        server.stop();
        assertFalse(PortalPairService.hasLoadedPortals(level));
        assertEquals(SubAetherInterference.Strength.NONE, SubAetherInterference.strengthAt(level, -60, 64, -60));

        // A server started without a folder fires a new pair of exactly two portals, so nothing
        // left from the earlier server carries over.
        server = GameTest.start();
        player = server.login("Player");
        gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        fire(server);
        assertEquals(2, portals(server.m_129783_()).size());
        assertTrue(PortalPairService.hasLoadedPortals(server.m_129783_()));
        server.stop();
    }
}
