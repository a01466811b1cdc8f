/*
 * Drives mobs and a player through a fired portal pair and checks where they come out, how they
 * are turned and when they are held back. open boots a new server, sets the pitch, fires the gun,
 * waits 40 ticks and returns the first portal. It also stores server, player and level in fields
 * that walk, fill and granted read, so each test calls open first and stops the server itself. The
 * pig walk spawns a pig with a velocity and runs one tick; the player walk places the player and
 * runs one tick. Expected positions follow from the geometry that gun sets up and are compared
 * with assertAt.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.assertAt;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.fire;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.gun;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.pig;
import static cn.lanvovel.mcmod.rick_technology.portal.PortalFiringTest.portals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;
import cn.lanvovel.mcmod.rick_technology.util.EntityPortalData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** Travelling through a fired pair as mobs and players do. */
class TravelTest {
    /**
     * Set by every call to open and replaced on the next, so a test that opens more than once, as
     * the dimension loop does, works on the newest server.
     */
    private MinecraftServer server;
    private ServerPlayer player;
    private ServerLevel level;

    /** Boots, logs in, fires at x, y, 0 at the pitch and lets the pair open; returns the source. */
    private PortalEntity open(float pitch, RegistryObject<PortalGunItem> item, int x, int y, ResourceKey<Level> dimension,
            boolean flat) throws Exception {
        server = GameTest.start();
        player = server.login("Player");
        level = server.m_129783_();
        player.m_146926_(pitch);
        gun(player, item, x, y, 0, dimension, flat);
        fire(server);
        // Forty ticks let the pair open before anything walks into it.
        GameTest.tick(server, 40);
        return portals(level).get(0);
    }

    /** A pig at yaw 30 walks one tick toward the source at 0.5, 65.62, 5.5. */
    private Pig walk(double x, double z, double vx, double vz) {
        Pig pig = pig(level, x, 65.02, z);
        pig.m_146922_(30.0F);
        pig.m_20256_(new Vec3(vx, 0.0, vz));
        server.tick();
        return pig;
    }

    /** The player, at x, y, z and the pitch, walks one tick. */
    private void walk(double x, double y, double z, float pitch, Vec3 velocity) {
        player.m_7678_(x, y, z, 0.0F, pitch);
        player.m_20256_(velocity);
        server.tick();
    }

    /**
     * Both ranges are inclusive in one z plane: fill(20, 20, 64, 64, -1) sets one stone, and
     * fill(19, 21, 64, 66, z) sets a three-by-three wall.
     */
    private void fill(int minX, int maxX, int minY, int maxY, int z) {
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                level.m_7731_(new BlockPos(x, y, z), Blocks.STONE.m_49966_(), 3);
            }
        }
    }

    private boolean granted(String path) {
        // Reports isDone for the player's progress on the entry that the server finds under the
        // mod id built from path.
        return player.m_8960_().m_135996_(server.m_129889_().m_136041_(RickPortalTechnology.id(path))).isDone();
    }

    @Test
    void aMobComesOutOfThePartnerTurnedAndLockedToIt() throws Exception {
        // A flat pair is fired; the partner of the returned source is the exit portal.
        PortalEntity target = PortalPairService.partner(open(0.0F, ModItems.RICK_PORTAL_GUN, 20, 64, Level.f_46428_, true));
        Pig pig = walk(0.8, 5.0, 0.05, 0.3);
        // The pig exits at 20.85, 64.315, 0.65 with its velocity 0.05, 0.3, 0 unchanged, yaw
        // turned to 90 and pitch to -60, and it records the exit portal as its lock.
        assertAt(20.85, 64.315, 0.65, pig.m_20182_());
        assertAt(0.05, 0.3, 0.0, pig.m_20184_());
        assertEquals(90.0F, pig.m_146908_(), 1.0E-3F);
        assertEquals(-60.0F, pig.m_146909_(), 1.0E-3F);
        assertEquals(target.m_20148_(), EntityPortalData.exitLock(pig));
        // Locked to the partner: falling back in sends it nowhere; leaving drops the lock.
        pig.m_20256_(new Vec3(0.0, -0.3, 0.0));
        server.tick();
        assertAt(20.85, 64.015, 0.65, pig.m_20182_());
        assertTrue(EntityPortalData.hasExitLock(pig));
        // Rising by 1.0 takes the pig out of range, and the lock clears.
        pig.m_20256_(new Vec3(0.0, 1.0, 0.0));
        server.tick();
        assertFalse(EntityPortalData.hasExitLock(pig));
        // A second pig keeps its lock up to 1.2 off the plane and 2.1 from the centre.
        pig = walk(0.8, 5.0, 0.05, 0.3);
        // A sideways step of 1.6 with 0.3 up stays inside the limits, while a further 0.2 sideways
        // passes them.
        pig.m_20256_(new Vec3(1.6, 0.3, 0.0));
        server.tick();
        assertTrue(EntityPortalData.hasExitLock(pig));
        pig.m_20256_(new Vec3(0.2, 0.0, 0.0));
        server.tick();
        assertFalse(EntityPortalData.hasExitLock(pig));
        server.stop();
    }

    @Test
    void aFastMobGoesThroughWhereItsStepCrossesThePassage() throws Exception {
        open(0.0F, ModItems.RICK_PORTAL_GUN, 20, 64, Level.f_46428_, false);
        // Both steps end 2 or more off the centre; only the first crosses the plane within the passage.
        assertAt(19.55, 64.9, -0.23, walk(0.5, 4.5, 2.0, 2.0).m_20182_());
        assertAt(3.5, 65.02, 6.5, walk(1.5, 4.5, 2.0, 2.0).m_20182_());
        server.stop();
    }

    @Test
    void equallyNearExitsAreTriedInGridOrder() throws Exception {
        open(0.0F, ModItems.RICK_PORTAL_GUN, 20, 64, Level.f_46428_, false);
        // Facing east, the player opens a new pair that faces west, its source on a wall.
        level.m_7731_(new BlockPos(3, 65, 0), Blocks.STONE.m_49966_(), 3);
        player.m_146922_(-90.0F);
        fire(server);
        GameTest.tick(server, 40);
        // The pig enters 0.125 off the centre on both axes, equally near four grid points. A stone
        // blocks that offset at the exit; the first of the four in grid order is free.
        level.m_7731_(new BlockPos(19, 66, 1), Blocks.STONE.m_49966_(), 3);
        // Subtracting half the pig's 0.9 height puts its centre at 65.625; z 0.375 is the second
        // 0.125 offset from the centre.
        Pig pig = pig(level, 2.5, 65.625 - 0.9F / 2, 0.375);
        pig.m_20256_(new Vec3(0.3, 0.0, 0.0));
        server.tick();
        // The blocked offset is passed over, and the pig lands at the first free grid point,
        // 19.77, 65.05, 0.5.
        assertAt(19.77, 65.05, 0.5, pig.m_20182_());
        server.stop();
    }

    @Test
    void aPlayerWalksThroughByChangeDimensionAlsoToAnotherDimension() throws Exception {
        // Each pass opens its own server in that dimension and stops it at the end.
        for (ResourceKey<Level> dimension : List.of(Level.f_46428_, Level.f_46429_)) {
            open(0.0F, ModItems.RICK_PORTAL_GUN, 20, 64, dimension, true);
            walk(0.5, 64.0, 4.9, 30.0F, new Vec3(0.0, 0.0, 0.3));
            // The very same player object is found by id in the target dimension's level, so the
            // player crossed without being replaced.
            assertSame(player, server.m_129880_(dimension).m_8791_(player.m_20148_()));
            // The player exits at x 20.5, z 1.22 with velocity 0, 0.3, 0, yaw 0 and pitch -60
            // after entering at pitch 30.
            assertEquals(20.5, player.m_20185_(), 1.0E-6);
            assertEquals(1.22, player.m_20189_(), 1.0E-6);
            assertAt(0.0, 0.3, 0.0, player.m_20184_());
            assertEquals(0.0F, player.m_146908_(), 1.0E-3F);
            assertEquals(-60.0F, player.m_146909_(), 1.0E-3F);
            server.stop();
        }
    }

    @Test
    void aBlockedExitFallsBackToNearbyOffsetsThenTheOtherFaceThenHoldsTheTravellerBack() throws Exception {
        open(0.0F, ModItems.RICK_PORTAL_GUN, 20, 64, Level.f_46428_, false);
        // The border cuts off the nearer exits: the nearest grid point left (0.25 apart), then the disc's edge.
        level.m_6857_().setSize(38.8);
        assertAt(19.75, 64.8, -0.23, walk(0.5, 5.0, 0.0, 0.3).m_20182_());
        level.m_6857_().setSize(38.4);
        assertAt(19.55, 65.05, -0.23, walk(0.5, 5.0, 0.0, 0.3).m_20182_());
        level.m_6857_().setSize(100.0);
        // One stone at 20, 64, -1 moves the exit to 20.5, 65.05.
        fill(20, 20, 64, 64, -1);
        assertAt(20.5, 65.05, -0.23, walk(0.5, 5.0, 0.0, 0.3).m_20182_());
        // A three-by-three wall on that face sends the pig out of the other face, at z 1.23.
        fill(19, 21, 64, 66, -1);
        assertAt(20.5, 64.9, 1.23, walk(0.5, 5.0, 0.0, 0.3).m_20182_());
        // With both faces walled, the pig is held before the source at z 4.93 and its velocity is
        // zeroed.
        fill(19, 21, 64, 66, 0);
        Pig pig = walk(0.5, 5.0, 0.0, 0.3);
        assertAt(0.5, 65.02, 4.93, pig.m_20182_());
        assertAt(0.0, 0.0, 0.0, pig.m_20184_());
        server.stop();
    }

    @Test
    void aStablePortalThatDoesNotTransmitPushesOutAlongTheLeastPenetration() throws Exception {
        // The pair fired at y 40 opens with transmission off.
        assertFalse(open(0.0F, ModItems.RICK_PORTAL_GUN, 20, 40, Level.f_46428_, false).transmissionEnabled());
        // A pig hitting the face is pushed back along z to 4.93; it keeps its x velocity of 0.1
        // and loses the z part.
        Pig face = walk(0.5, 5.0, 0.1, 0.3);
        assertAt(0.6, 65.02, 4.93, face.m_20182_());
        assertAt(0.1, 0.0, 0.0, face.m_20184_());
        // A pig at the rim is pushed out along x to 2.6; it keeps its z velocity of 0.05 and loses
        // the x part.
        Pig rim = walk(2.4, 5.5, -0.3, 0.05);
        assertAt(2.6, 65.02, 5.55, rim.m_20182_());
        assertAt(0.0, 0.0, 0.05, rim.m_20184_());
        server.stop();
    }

    @Test
    void evilMortysPortalPassesTheBorderWhileThePassHolds() throws Exception {
        open(0.0F, ModItems.EVIL_MORTY_PORTAL_GUN, 20, 64, Level.f_46428_, true);
        // A border of 20 leaves the exit outside it.
        level.m_6857_().setSize(20.0);
        walk(0.5, 64.0, 4.9, 0.0F, new Vec3(0.0, 0.0, 0.3));
        // The pass is tied to the overworld's key, and the advancement is granted on the same
        // trip.
        assertEquals(Level.f_46428_.m_135782_(), EntityPortalData.yellowBorderPassDimension(player));
        assertTrue(granted("break_finite_curve"));
        // Five ticks outside the border do no damage while the pass holds.
        GameTest.tick(server, 5);
        assertEquals(20.0F, player.getHealth());
        // Widening the border ends the pass after one tick; shrinking it again then hurts the
        // player.
        level.m_6857_().setSize(100.0);
        server.tick();
        assertFalse(EntityPortalData.hasYellowBorderPass(player));
        level.m_6857_().setSize(20.0);
        server.tick();
        assertTrue(player.getHealth() < 20.0F);
        server.stop();
    }

    @Test
    void tenTripsThroughAFlatPairGrantTerminalVelocity() throws Exception {
        // Fired at pitch 60 and x 30, the flat pair is under the player.
        open(60.0F, ModItems.RICK_PORTAL_GUN, 30, 64, Level.f_46428_, true);
        for (int trip = 0; trip < 10; trip++) {
            assertFalse(granted("terminal_velocity"));
            // Each trip falls at -0.6 from 64.5 and must land at x 30.5; the advancement is still
            // missing before each trip and appears only after the tenth.
            walk(0.5, 64.5, 1.5, 0.0F, new Vec3(0.0, -0.6, 0.0));
            assertEquals(30.5, player.m_20185_(), 1.0E-6);
        }
        assertTrue(granted("terminal_velocity"));
        server.stop();
    }
}
