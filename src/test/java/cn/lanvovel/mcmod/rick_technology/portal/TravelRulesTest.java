package cn.lanvovel.mcmod.rick_technology.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.registry.ModEntities;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The rules travel rests on: frames, exit candidates, crossing and the exit lock. */
class TravelRulesTest {
    /** Calls a private static method, or a private record's accessor. */
    private static Object call(Object on, String name, Object... args) throws Exception {
        Class<?> type = on instanceof Class<?> c ? c : on.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(on instanceof Class ? null : on, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object frame(Vec3 forward) throws Exception {
        return call(Class.forName(PortalTeleportService.class.getName() + "$Basis"), "create", forward);
    }

    @Test
    void framesAreRightHandedAndTransformsCarryEachAxisAcross() throws Exception {
        Object north = frame(new Vec3(0, 0, -1));
        for (Direction direction : Direction.values()) {
            Vec3 forward = Vec3.m_82528_(direction.m_122436_());
            Object frame = frame(forward);
            Vec3 u = (Vec3) call(frame, "u");
            Vec3 v = (Vec3) call(frame, "v");
            assertEquals(forward.f_82480_ != 0 ? new Vec3(1, 0, 0) : new Vec3(forward.f_82481_, 0, -forward.f_82479_), u);
            assertEquals(forward, u.m_82537_(v));
            Vec3 local = u.m_82549_(v.m_82490_(2)).m_82549_(forward.m_82490_(3));
            assertEquals(new Vec3(-1, 2, -3), call(PortalTeleportService.class, "transform", local, frame, north));
        }
    }

    @Test
    void exitCandidatesGoFromThePreferredOffsetOutwardInGridOrderWithinTheDisc() throws Exception {
        List<?> candidates = (List<?>) call(PortalTeleportService.class, "exitCandidates", 0.0, 0.0, 1.1);
        assertEquals(66, candidates.size());
        assertEquals("[u=-0.25, v=0.0, u=0.0, v=-0.25, u=0.0, v=0.25, u=0.25, v=0.0] u=1.1, v=0.0",
                (candidates.subList(2, 6) + " " + candidates.get(65)).replaceAll("LocalExit\\[|, distance=[^]]*]", ""));
        double last = 0.0;
        for (Object candidate : candidates) {
            double distance = (double) call(candidate, "distance");
            assertTrue(distance >= last && distance <= 1.21 + 1.0E-6);
            last = distance;
        }
    }

    @Test
    void crossingCountsTheStepsCrossingPointAndTheLockHoldsNearThePortal() throws Exception {
        MinecraftServer server = GameTest.start();
        Level level = server.m_129783_();
        PortalEntity portal = new PortalEntity(ModEntities.PORTAL.get(), level);
        portal.configure(UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID(), Level.f_46428_.m_135782_(),
                PortalStyle.GREEN, Direction.NORTH, new Vec3(0.5, 70.0, 0.5));
        Pig pig = EntityType.PIG.create(level);
        pig.m_7678_(0.5, 69.55, -0.5, 0.0F, 0.0F);
        pig.m_6034_(2.5, 69.55, 1.5);
        assertTrue(portal.crossedPassage(pig));
        pig.m_6034_(4.5, 69.55, 1.5);
        assertFalse(portal.crossedPassage(pig));
        // No crossing, but the boxes overlap over the passage.
        pig.m_7678_(0.5, 69.55, 0.7, 0.0F, 0.0F);
        pig.m_6034_(1.0, 69.55, 0.7);
        assertTrue(portal.crossedPassage(pig));
        // A pig's lock holds within 1.2 of the plane and 2.1 of the centre.
        pig.m_6034_(2.59, 69.55, -0.69);
        assertTrue(portal.holdsExitLock(pig));
        pig.m_6034_(2.61, 69.55, 0.5);
        assertFalse(portal.holdsExitLock(pig));
        pig.m_6034_(0.5, 69.55, 1.71);
        assertFalse(portal.holdsExitLock(pig));
        server.stop();
    }
}
