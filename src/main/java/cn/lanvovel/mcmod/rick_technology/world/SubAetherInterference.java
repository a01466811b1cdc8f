/*
 * register and unregister add and remove emitters from one server-wide set, which strengthAt scans
 * on each query. The set is concurrent, and strengthAt prunes stale entries before each scan.
 * clearServer drops every emitter whose level belongs to a given server.
 */
package cn.lanvovel.mcmod.rick_technology.world;

import cn.lanvovel.mcmod.rick_technology.block.entity.EmitterTier;
import cn.lanvovel.mcmod.rick_technology.block.entity.SubAetherEmitterBlockEntity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Tracks loaded Sub-Aether emitters and the interference strength they produce at a position.
 * Super-Aether always blocks; Sub-Aether blocks unless the gun bypasses it.
 */
public final class SubAetherInterference {
    /**
     * One set serves every dimension; strengthAt filters by level.
     */
    private static final Set<SubAetherEmitterBlockEntity> LOADED = ConcurrentHashMap.newKeySet();

    public enum Strength {
        NONE,
        SUB_AETHER,
        SUPER_AETHER;

        /** Returns true when this strength blocks a gun, given whether it bypasses Sub-Aether. */
        public boolean blocks(boolean gunBypassesSubAether) {
            // && binds tighter than ||, so SUB_AETHER with bypass true gives false, and NONE
            // always gives false.
            return this == SUPER_AETHER || this == SUB_AETHER && !gunBypassesSubAether;
        }
    }

    public static void register(SubAetherEmitterBlockEntity emitter) {
        LOADED.add(emitter);
    }

    public static void unregister(SubAetherEmitterBlockEntity emitter) {
        LOADED.remove(emitter);
    }

    public static void clearServer(MinecraftServer server) {
        // Only emitters in a ServerLevel of the given server are removed.
        LOADED.removeIf(emitter -> emitter.m_58904_() instanceof ServerLevel level
                && level.m_7654_() == server);
    }

    public static Strength strengthAt(ServerLevel level, double x, double y, double z) {
        // Entries with a null level or a true m_58901_ flag are dropped before scanning.
        LOADED.removeIf(blockEntity -> blockEntity.m_58901_() || blockEntity.m_58904_() == null);
        Strength result = Strength.NONE;
        for (SubAetherEmitterBlockEntity emitter : LOADED) {
            Level emitterLevel = emitter.m_58904_();
            if (emitterLevel != level || !emitter.active()) continue;
            double radius = emitter.radius();
            // The value is compared against radius squared: with radius 8 the limit is 64, so a
            // value of 81 is skipped.
            if (emitter.m_58899_().m_252807_().m_82531_(x, y, z) > radius * radius) continue;
            // Super tier is the strongest result, so it returns at once without scanning further.
            if (emitter.tier() == EmitterTier.SUPER_AETHER) {
                return Strength.SUPER_AETHER;
            }
            // Scanning continues after a sub-tier hit, since a later super-tier emitter could
            // still override it.
            result = Strength.SUB_AETHER;
        }
        return result;
    }

    public static boolean blocks(ServerLevel level, double x, double y, double z,
                                 boolean gunBypassesSubAether) {
        return strengthAt(level, x, y, z).blocks(gunBypassesSubAether);
    }

    private SubAetherInterference() {
    }
}
