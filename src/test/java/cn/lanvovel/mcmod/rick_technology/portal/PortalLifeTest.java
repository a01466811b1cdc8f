package cn.lanvovel.mcmod.rick_technology.portal;

import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.fire;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.gun;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.pig;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.portals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.client.ClientGameEvents;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Vec3i;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.world.ForgeChunkManager;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import standin.ClientInput;
import standin.Frame;

/** A portal pair's life after firing: phases, transmission, tickets, the close key, severance and drawing. */
class PortalLifeTest {
    private static void tickUntil(MinecraftServer server, PortalEntity portal, int age) {
        while (portal.f_19797_ < age) {
            server.tick();
        }
    }

    @Test
    void portalsOpenStayStableThenCloseAndReleaseTheirTickets() throws Exception {
        MinecraftServer server = GameTest.start("maxPortalOpenSeconds = 1\n");
        ServerPlayer player = server.login("Player");
        ServerLevel level = server.m_129783_();
        gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
        fire(server);
        PortalEntity source = portals(level).get(0);
        PortalEntity target = portals(level).get(1);
        Map<UUID, ?> tickets = ForgeChunkManager.tickets(level, "rick_technology");
        assertEquals(Set.of(source.m_20148_(), target.m_20148_()), tickets.keySet());
        assertTrue(PortalTicketLedger.get(level).contains(source.m_20148_()));
        tickUntil(server, source, 13);
        assertEquals(PortalEntity.PHASE_OPENING, source.phase());
        tickUntil(server, source, 14);
        assertEquals(PortalEntity.PHASE_STABLE, source.phase());
        assertEquals(PortalEntity.PHASE_STABLE, target.phase());
        assertFalse(source.transmissionEnabled());
        tickUntil(server, source, 15);
        assertTrue(source.transmissionEnabled() && target.transmissionEnabled());
        tickUntil(server, source, 19);
        assertEquals(PortalEntity.PHASE_STABLE, source.phase());
        tickUntil(server, source, 20);
        assertEquals(PortalEntity.PHASE_CLOSING, source.phase());
        assertEquals(PortalEntity.PHASE_CLOSING, target.phase());
        assertTrue(tickets.isEmpty());
        assertFalse(PortalTicketLedger.get(level).contains(source.m_20148_()));
        tickUntil(server, source, 28);
        assertFalse(source.m_213877_());
        server.tick();
        assertTrue(source.m_213877_() && target.m_213877_());
        assertTrue(portals(level).isEmpty());

        // A target buried in stone has no room on either side, so the pair never transmits.
        gun(player, ModItems.RICK_PORTAL_GUN, 20, 40, 0, Level.f_46428_, false);
        fire(server);
        tickUntil(server, portals(level).get(0), 16);
        assertTrue(portals(level).stream().allMatch(portal -> portal.phase() == PortalEntity.PHASE_STABLE
                && !portal.transmissionEnabled()));
        server.stop();
    }

    @Test
    void theCloseKeyClosesThePairAndSeversWhatTheModeAllows() throws Exception {
        for (String mode : List.of("OFF", "NORMAL", "MAX")) {
            MinecraftServer server = GameTest.start("portalClosingDamageMode = \"" + mode + "\"\n");
            ServerPlayer shooter = server.login("Player");
            ServerLevel level = server.m_129783_();
            ServerPlayer bystander = new ServerPlayer(server, level, "Bystander");
            gun(shooter, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, false);
            fire(server);
            // The owner respawns (same profile) and, in creative, still closes its own pair.
            ServerPlayer player = server.respawn(shooter);
            player.setGameMode(GameType.CREATIVE);
            Pig pig = pig(level, 0.5, 65.0, 5.5);
            player.m_6034_(20.0, 64.5, 0.5);
            bystander.m_6034_(21.0, 64.5, 0.5);
            level.m_7967_(bystander);
            List<PortalEntity> pair = portals(level);
            ClientInput.pressKey(ClientGameEvents.CLOSE_PORTALS);
            GameTest.tick(server, 2);
            assertTrue(pair.stream().allMatch(portal -> portal.phase() == PortalEntity.PHASE_CLOSING));
            boolean severs = !mode.equals("OFF");
            assertEquals(severs, pig.getHealth() == 0.0F);
            assertEquals(severs, bystander.getHealth() == 0.0F);
            assertEquals(mode.equals("MAX"), player.getHealth() == 0.0F);
            if (severs) {
                assertEquals("entity.minecraft.pig was cut in half by a portal closed by Player", pig.deathMessage().getString());
                assertEquals("Bystander was cut in half by a portal closed by Player", bystander.deathMessage().getString());
            } else {
                assertNull(pig.deathMessage());
            }
            server.stop();
        }
    }

    @Test
    void aFrameDrawsEachPortalAsAScaledDiscFacingItsNormal() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Player");
        gun(player, ModItems.RICK_PORTAL_GUN, 20, 64, 0, Level.f_46428_, true);
        fire(server);
        PortalEntity source = portals(server.m_129783_()).get(0);
        PortalEntity target = portals(server.m_129783_()).get(1);
        tickUntil(server, source, 7);
        assertDisc(Frame.draw(server, 0.0F).vertices(), List.of(source, target), 0.5F, 1.0E-6F);
        tickUntil(server, source, 20);
        assertDisc(Frame.draw(server, 0.0F).vertices(), List.of(source, target), 1.0F, 0.006F);

        ClientInput.pressKey(ClientGameEvents.CLOSE_PORTALS);
        GameTest.tick(server, 2);
        tickUntil(server, source, source.f_19797_ + 8 - source.phaseTicks());
        assertEquals(8, source.phaseTicks());
        assertTrue(Frame.draw(server, 0.99F).vertices().isEmpty());
        server.stop();
    }

    /** 96 triangles a portal in its style's colour, centred on it, turned to its normal, of radius 1.65 times scale. */
    private static void assertDisc(List<BufferBuilder.Vertex> vertices, List<PortalEntity> portals, float scale, float tolerance) {
        assertEquals(portals.size() * 96 * 3, vertices.size());
        Vec3 eye = Minecraft.m_91087_().f_91074_.m_146892_();
        for (int index = 0; index < portals.size(); index++) {
            PortalEntity portal = portals.get(index);
            Vec3i step = portal.normal().m_122436_();
            Vector3f normal = new Vector3f(step.m_123341_(), step.m_123342_(), step.m_123343_());
            Vector3f center = new Vector3f((float) (portal.m_20185_() - eye.f_82479_), (float) (portal.m_20186_() - eye.f_82480_),
                    (float) (portal.m_20189_() - eye.f_82481_)).add(normal.mul(0.022F, new Vector3f()));
            for (BufferBuilder.Vertex vertex : vertices.subList(index * 288, index * 288 + 288)) {
                assertEquals(0xFF000000 | portal.style().color(), vertex.color());
                assertTrue(normal.equals(vertex.normal(), 1.0E-5F));
                Vector3f offset = vertex.position().sub(center, new Vector3f());
                assertEquals(0.0F, offset.dot(normal), 1.0E-4F);
                float radius = offset.length();
                assertTrue(radius < 1.0E-4F || Math.abs(radius - 1.65F * scale) <= 1.65F * tolerance + 1.0E-4F, "radius " + radius);
            }
        }
    }
}
