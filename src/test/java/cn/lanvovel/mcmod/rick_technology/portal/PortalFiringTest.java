package cn.lanvovel.mcmod.rick_technology.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.block.entity.EmitterRedstoneMode;
import cn.lanvovel.mcmod.rick_technology.block.entity.SubAetherEmitterBlockEntity;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunTier;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;
import cn.lanvovel.mcmod.rick_technology.registry.ModSoundEvents;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import standin.ClientInput;

/** Firing the portal gun: opening at once or after loading, refusals, overload, interference. */
class PortalFiringTest {
    /** Puts a full gun of the given kind aimed at the target into the player's main hand. */
    static ItemStack gun(ServerPlayer player, RegistryObject<PortalGunItem> item, int x, int y, int z,
            ResourceKey<Level> dimension, boolean flat) {
        ItemStack stack = new ItemStack(item.get());
        PortalGunData.setEnergy(stack, Integer.MAX_VALUE, item.get().tier());
        PortalGunData.setFluid(stack, Integer.MAX_VALUE, item.get().tier());
        PortalGunData.setTarget(stack, new PortalGunData.Target(x, y, z, dimension.m_135782_(), flat));
        player.m_150109_().setItem(player.m_150109_().selected, stack);
        return stack;
    }

    /** The client catches up with the server player, attacks, then one tick delivers the shot. */
    static void fire(MinecraftServer server) {
        Minecraft.m_91087_().mirror();
        ClientInput.attack();
        server.tick();
    }

    static List<PortalEntity> portals(ServerLevel level) {
        return level.entities().values().stream().filter(PortalEntity.class::isInstance).map(PortalEntity.class::cast).toList();
    }

    static String lastMessage(ServerPlayer player) {
        return player.messages().isEmpty() ? "" : player.messages().get(player.messages().size() - 1).getString();
    }

    static Pig pig(ServerLevel level, double x, double y, double z) {
        Pig pig = EntityType.PIG.create(level);
        pig.m_6034_(x, y, z);
        level.m_7967_(pig);
        return pig;
    }

    static void assertAt(double x, double y, double z, Vec3 actual) {
        assertEquals(x, actual.f_82479_, 1.0E-6);
        assertEquals(y, actual.f_82480_, 1.0E-6);
        assertEquals(z, actual.f_82481_, 1.0E-6);
    }

    @Test
    void firingAtALoadedTargetOpensBothPortalsAtOnce() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Player");
        ServerLevel level = server.m_129783_();
        ItemStack stack = gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        fire(server);
        List<PortalEntity> first = portals(level);
        assertEquals(2, first.size());
        assertAt(0.5, 65.62, 5.5, first.get(0).m_20182_());
        assertEquals(Direction.NORTH, first.get(0).normal());
        assertAt(20.5, 65.5, 0.5, first.get(1).m_20182_());
        assertEquals(Direction.NORTH, first.get(1).normal());
        assertEquals(500_000 - 500, PortalGunData.energy(stack));
        assertEquals(99, PortalGunData.fluid(stack));
        assertEquals(2, level.playedSounds().stream().filter(ModSoundEvents.PORTAL_OPEN.get()::equals).count());
        assertEquals("Portal opened", lastMessage(player));
        GameTest.tick(server, 8);
        assertTrue(player.m_36335_().m_41519_(stack.m_41720_()));
        server.tick();
        assertFalse(player.m_36335_().m_41519_(stack.m_41720_()));

        // Looking at the floor within 5 blocks, with a target lying flat: the new pair replaces the first.
        player.m_146926_(60.0F);
        PortalGunData.setTarget(stack, new PortalGunData.Target(30, 64, 0, Level.f_46428_.m_135782_(), true));
        fire(server);
        assertEquals(PortalEntity.PHASE_CLOSING, first.get(0).phase());
        assertEquals(PortalEntity.PHASE_CLOSING, first.get(1).phase());
        List<PortalEntity> second = portals(level).stream().filter(portal -> !first.contains(portal)).toList();
        assertAt(0.5, 64.03, 1.5, second.get(0).m_20182_());
        assertEquals(Direction.UP, second.get(0).normal());
        assertAt(30.5, 64.035, 0.5, second.get(1).m_20182_());
        assertEquals(Direction.UP, second.get(1).normal());
        GameTest.tick(server, 9);
        assertEquals(second, portals(level));
        server.stop();
    }

    @Test
    void firingAtAnUnloadedTargetOpensOnceItsChunksLoad() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Player");
        ServerLevel level = server.m_129783_();
        ItemStack stack = gun(player, ModItems.RICK_PORTAL_GUN, 2000, 64, 0, Level.f_46428_, false);
        fire(server);
        assertEquals("Portal opening, preparing the destination...", lastMessage(player));
        assertEquals(1, portals(level).size());
        int messages = player.messages().size();
        fire(server);
        assertEquals(messages, player.messages().size());
        assertEquals(1, portals(level).size());
        assertFalse(level.m_7232_(125, 0));
        assertEquals(500_000, PortalGunData.energy(stack));
        int ticks = 0;
        while (portals(level).size() < 2 && ticks++ < 40) {
            server.tick();
        }
        assertAt(2000.5, 65.5, 0.5, portals(level).get(1).m_20182_());
        assertTrue(level.m_7232_(125, 0));
        assertEquals(500_000 - 500, PortalGunData.energy(stack));
        assertEquals(99, PortalGunData.fluid(stack));

        // The target changes while the chunks load: the waiting source closes and nothing is charged.
        GameTest.tick(server, 10);
        PortalGunData.setTarget(stack, new PortalGunData.Target(-3000, 64, 0, Level.f_46428_.m_135782_(), false));
        fire(server);
        PortalEntity waiting = portals(level).get(2);
        PortalGunData.setTarget(stack, new PortalGunData.Target(-4000, 64, 0, Level.f_46428_.m_135782_(), false));
        GameTest.tick(server, 20);
        assertEquals(PortalEntity.PHASE_CLOSING, waiting.phase());
        assertEquals("The portal failed to open", lastMessage(player));
        assertEquals(500_000 - 500, PortalGunData.energy(stack));

        // The reagent runs out while the chunks load: the same.
        fire(server);
        assertEquals("Portal opening, preparing the destination...", lastMessage(player));
        waiting = portals(level).get(portals(level).size() - 1);
        PortalGunData.setFluid(stack, 0, PortalGunTier.RICK);
        GameTest.tick(server, 20);
        assertEquals(PortalEntity.PHASE_CLOSING, waiting.phase());
        assertEquals("The portal failed to open", lastMessage(player));
        server.stop();
    }

    @Test
    void refusedShotsSayWhyAndOpenNothing() throws Exception {
        MinecraftServer server = GameTest.start("portalDimensionBlacklist = [\"minecraft:the_nether\"]\n"
                + "allowCrossDimensionPortals = false\n");
        ServerPlayer player = server.login("Player");
        ServerLevel level = server.m_129783_();
        player.m_150109_().setItem(player.m_150109_().selected, new ItemStack(ModItems.RICK_PORTAL_GUN.get()));
        fire(server);
        assertEquals("No portal target set", lastMessage(player));
        ItemStack stack = gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        PortalGunData.setEnergy(stack, 499, PortalGunTier.RICK);
        fire(server);
        assertEquals("Not enough energy", lastMessage(player));
        stack = gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        PortalGunData.setFluid(stack, 0, PortalGunTier.RICK);
        fire(server);
        assertEquals("Out of portal reagent", lastMessage(player));
        assertTrue(portals(level).isEmpty());

        stack = gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        fire(server);
        int messages = player.messages().size();
        fire(server);
        assertEquals(messages, player.messages().size());
        assertEquals(2, portals(level).size());
        GameTest.tick(server, 10);
        for (ResourceKey<Level> dimension : List.of(Level.f_46429_, Level.f_46430_)) {
            gun(player, ModItems.RICK_PORTAL_GUN, 0, 64, 0, dimension, false);
            fire(server);
            assertEquals("The portal failed to open", lastMessage(player));
        }
        assertEquals(2, portals(level).size());
        server.stop();
    }

    @Test
    void overloadedPrototypeExplodesAtThePlayer() throws Exception {
        for (boolean breaksBlocks : new boolean[]{true, false}) {
            MinecraftServer server = GameTest.start("prototypeOverloadBreaksBlocks = " + breaksBlocks + "\n");
            ServerPlayer player = server.login("Player");
            ServerLevel level = server.m_129783_();
            Pig pig = pig(level, 3.5, 64.0, 0.5);
            ItemStack stack = gun(player, ModItems.PROTOTYPE_PORTAL_GUN, 2001, 64, 0, Level.f_46428_, false);
            fire(server);
            assertEquals("The prototype portal gun overloaded!", lastMessage(player));
            assertEquals(0, PortalGunData.energy(stack));
            assertEquals(0, PortalGunData.fluid(stack));
            assertEquals(0.0F, player.getHealth());
            assertEquals("Player was blown up by an overloaded portal gun", player.deathMessage().getString());
            assertTrue(pig.getHealth() < 20.0F);
            assertEquals(breaksBlocks, level.m_8055_(new BlockPos(0, 63, 0)).m_60713_(Blocks.f_50016_));
            assertTrue(portals(level).isEmpty());
            server.stop();
        }
    }

    /** Places a charged emitter of the item's kind at pos, with the given radius; it turns on at the next tick. */
    static SubAetherEmitterBlockEntity emitter(ServerPlayer player, RegistryObject<? extends Item> item,
            BlockPos pos, int radius) {
        ItemStack held = player.m_21205_();
        SubAetherEmitterBlockEntity emitter = GameTest.place(player, new ItemStack(item.get()), pos);
        player.m_150109_().setItem(player.m_150109_().selected, held);
        emitter.setRadius(radius);
        emitter.receiveEnergy(10_000, false);
        return emitter;
    }

    @Test
    void emittersBlockShotsAndCloseThePortalsInTheirRadius() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Player");
        ServerLevel level = server.m_129783_();
        gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        fire(server);
        List<PortalEntity> green = portals(level);
        // A sub emitter near the player waits for a signal; a mode change turns it on: the green pair
        // closes and green shots are blocked.
        SubAetherEmitterBlockEntity sub = emitter(player, ModItems.SUB_AETHER_EMITTER, new BlockPos(0, 64, -3), 16);
        sub.setRedstoneMode(EmitterRedstoneMode.HIGH);
        server.tick();
        assertTrue(green.stream().allMatch(portal -> portal.phase() != PortalEntity.PHASE_CLOSING));
        sub.setRedstoneMode(EmitterRedstoneMode.IGNORED);
        server.tick();
        assertTrue(green.stream().allMatch(portal -> portal.phase() == PortalEntity.PHASE_CLOSING));
        GameTest.tick(server, 10);
        fire(server);
        assertEquals("Sub aether interference blocks the portal", lastMessage(player));
        assertTrue(portals(level).isEmpty());
        // Evil Morty's gun passes sub aether, and a radius change of the sub emitter leaves yellow portals open.
        gun(player, ModItems.EVIL_MORTY_PORTAL_GUN, 120, 64, 0, Level.f_46428_, false);
        fire(server);
        List<PortalEntity> yellow = portals(level);
        assertEquals(2, yellow.size());
        sub.setRadius(20);
        server.tick();
        assertTrue(yellow.stream().allMatch(portal -> portal.phase() != PortalEntity.PHASE_CLOSING));
        // A super emitter near the target turns on out of reach, then its radius grows: the yellow pair
        // closes and every shot there is blocked.
        SubAetherEmitterBlockEntity sup = emitter(player, ModItems.SUPER_AETHER_EMITTER, new BlockPos(120, 64, 20), 8);
        server.tick();
        assertTrue(yellow.stream().allMatch(portal -> portal.phase() != PortalEntity.PHASE_CLOSING));
        sup.setRadius(24);
        server.tick();
        assertTrue(yellow.stream().allMatch(portal -> portal.phase() == PortalEntity.PHASE_CLOSING));
        GameTest.tick(server, 10);
        fire(server);
        assertEquals("Super aether \u00a7kINTERFERENCE\u00a7r blocks the portal", lastMessage(player));
        server.stop();
    }
}
