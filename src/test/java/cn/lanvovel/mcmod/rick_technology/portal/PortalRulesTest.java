package cn.lanvovel.mcmod.rick_technology.portal;

import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.emitter;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.fire;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.gun;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.lastMessage;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.portals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.config.ServerConfig;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunTier;
import cn.lanvovel.mcmod.rick_technology.registry.ModEntities;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;
import cn.lanvovel.mcmod.rick_technology.world.SubAetherInterference;
import cn.lanvovel.mcmod.rick_technology.world.SubAetherInterference.Strength;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.world.ForgeChunkManager;

import org.junit.jupiter.api.Test;

/** The rules firing rests on: range, interference, dimensions, phases, the passage and chunk sets. */
class PortalRulesTest {
    @Test
    void prototypeOverloadsBeyond2000BlocksOrInAnotherDimension() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Player");
        gun(player, ModItems.PROTOTYPE_PORTAL_GUN, 0, 64, 0, Level.f_46429_, false);
        fire(server);
        assertEquals("The prototype portal gun overloaded!", lastMessage(player));
        gun(player, ModItems.PROTOTYPE_PORTAL_GUN, 1999, 64, 0, Level.f_46428_, false);
        fire(server);
        assertEquals("Portal opening, preparing the destination...", lastMessage(player));
        server.stop();
    }

    @Test
    void superAetherBlocksEveryTierAndSubAetherAllButEvilMorty() throws Exception {
        for (PortalGunTier tier : PortalGunTier.values()) {
            assertFalse(Strength.NONE.blocks(tier.bypassesInterference()));
            assertEquals(tier != PortalGunTier.EVIL_MORTY, Strength.SUB_AETHER.blocks(tier.bypassesInterference()));
            assertTrue(Strength.SUPER_AETHER.blocks(tier.bypassesInterference()));
        }
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Player");
        ServerLevel level = server.m_129783_();
        emitter(player, ModItems.SUB_AETHER_EMITTER, new BlockPos(0, 64, -3), 8);
        emitter(player, ModItems.SUPER_AETHER_EMITTER, new BlockPos(0, 64, 3), 8);
        assertEquals(Strength.NONE, SubAetherInterference.strengthAt(level, 0.5, 64.5, 0.5));
        server.tick();
        assertEquals(Strength.SUPER_AETHER, SubAetherInterference.strengthAt(level, 0.5, 64.5, 0.5));
        assertEquals(Strength.SUB_AETHER, SubAetherInterference.strengthAt(level, 0.5, 64.5, -9.0));
        assertEquals(Strength.NONE, SubAetherInterference.strengthAt(level, 0.5, 64.5, 20.0));
        server.stop();
    }

    @Test
    void blacklistedDimensionsAndCrossDimensionPairsFollowTheConfig() throws Exception {
        MinecraftServer server = GameTest.start("portalDimensionBlacklist = [\"minecraft:the_end\"]\n"
                + "allowCrossDimensionPortals = false\n");
        assertTrue(ServerConfig.allowsPortalDimensions(Level.f_46428_, Level.f_46428_));
        assertFalse(ServerConfig.allowsPortalDimensions(Level.f_46430_, Level.f_46430_));
        assertFalse(ServerConfig.allowsPortalDimensions(Level.f_46428_, Level.f_46429_));
        server.stop();
        server = GameTest.start();
        assertTrue(ServerConfig.allowsPortalDimensions(Level.f_46428_, Level.f_46429_));
        assertTrue(ServerConfig.allowsPortalDimensions(Level.f_46430_, Level.f_46430_));
        server.stop();
    }

    private static PortalEntity portal(ServerLevel level, Vec3 center) {
        PortalEntity portal = new PortalEntity(ModEntities.PORTAL.get(), level);
        portal.configure(UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID(), Level.f_46428_.m_135782_(),
                PortalStyle.GREEN, Direction.NORTH, center);
        return portal;
    }

    @Test
    void openingEasesInAndClosingFallsAway() throws Exception {
        MinecraftServer server = GameTest.start();
        PortalEntity portal = portal(server.m_129783_(), new Vec3(0.5, 80.0, 0.5));
        assertEquals(0.15625F, portal.visualScale(3.5F), 1.0E-6F);
        assertEquals(1.0F, portal.visualScale(20.0F));
        portal.beginClosing(null);
        assertEquals(0.75F, portal.visualScale(4.5F), 1.0E-6F);
        assertEquals(0.0F, portal.visualScale(12.0F));
        server.stop();
    }

    @Test
    void passageIsACircleInThePortalPlane() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerLevel level = server.m_129783_();
        PortalEntity portal = portal(level, new Vec3(0.5, 70.0, 0.5));
        Pig pig = EntityType.PIG.create(level);
        pig.m_6034_(2.1, 69.5, 0.5);
        assertTrue(portal.intersectsPassage(pig));
        pig.m_6034_(2.0, 71.2, 0.5);
        assertTrue(portal.m_20191_().m_82381_(pig.m_20191_()));
        assertFalse(portal.intersectsPassage(pig));
        // Moving beside the plane never crosses it.
        pig.m_7678_(0.5, 69.5, 2.0, 0.0F, 0.0F);
        pig.m_6034_(1.5, 69.5, 2.0);
        assertFalse(portal.crossedPassage(pig));
        server.stop();
    }

    private static Set<Long> chunks(int minX, int maxX, int minZ, int maxZ) {
        Set<Long> chunks = new HashSet<>();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                chunks.add(ChunkPos.m_45589_(x, z));
            }
        }
        return chunks;
    }

    @Test
    void ticketsAndLoadingCoverTheChunksAroundEachPortal() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Player");
        ServerLevel level = server.m_129783_();
        gun(player, ModItems.RICK_PORTAL_GUN, 2015, 64, 0, Level.f_46428_, false);
        fire(server);
        GameTest.tick(server, 40);
        PortalEntity source = portals(level).get(0);
        PortalEntity target = portals(level).get(1);
        var tickets = ForgeChunkManager.tickets(level, "rick_technology");
        assertEquals(chunks(-1, 0, 0, 0), new HashSet<>(tickets.get(source.m_20148_()).getFirst()));
        Set<Long> around = chunks(125, 126, -1, 0);
        assertEquals(around, new HashSet<>(tickets.get(target.m_20148_()).getFirst()));
        assertTrue(tickets.get(target.m_20148_()).getSecond().isEmpty());
        for (long chunk : chunks(124, 127, -2, 1)) {
            assertEquals(around.contains(chunk), level.m_7232_(ChunkPos.m_45592_(chunk), ChunkPos.m_45602_(chunk)));
        }
        server.stop();
    }
}
