/*
 * Reads and writes two per-entity markers in the entity's persistent data: an exit lock holding a
 * portal UUID, and a yellow-border pass holding a dimension id as text. Each marker has a check, a
 * getter, a setter and a remover, and all four use the same key.
 */
package cn.lanvovel.mcmod.rick_technology.util;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class EntityPortalData {
    /**
     * Both keys carry the mod's namespace prefix, so they can sit beside other data in the same
     * compound without clashing.
     */
    private static final String EXIT_LOCK_KEY = "rick_technology:portal_exit_lock";
    private static final String YELLOW_BORDER_KEY = "rick_technology:yellow_border_pass_dimension";

    public static boolean hasExitLock(Entity entity) {
        return entity.getPersistentData().m_128403_(EXIT_LOCK_KEY);
    }

    public static UUID exitLock(Entity entity) {
        return entity.getPersistentData().m_128342_(EXIT_LOCK_KEY);
    }

    public static void setExitLock(Entity entity, UUID exitPortalId) {
        entity.getPersistentData().m_128362_(EXIT_LOCK_KEY, exitPortalId);
    }

    public static void removeExitLock(Entity entity) {
        entity.getPersistentData().m_128473_(EXIT_LOCK_KEY);
    }

    public static boolean hasYellowBorderPass(Entity entity) {
        return entity.getPersistentData().m_128441_(YELLOW_BORDER_KEY);
    }

    public static ResourceLocation yellowBorderPassDimension(Entity entity) {
        // The dimension is stored as its string form and parsed back here. If parsing gives null,
        // the result falls back to parsing "overworld" instead.
        ResourceLocation parsed = ResourceLocation.m_135820_(entity.getPersistentData().m_128461_(YELLOW_BORDER_KEY));
        return parsed != null ? parsed : ResourceLocation.m_135820_("overworld");
    }

    public static void setYellowBorderPassDimension(Entity entity, ResourceLocation dimension) {
        entity.getPersistentData().m_128359_(YELLOW_BORDER_KEY, dimension.toString());
    }

    public static void removeYellowBorderPass(Entity entity) {
        entity.getPersistentData().m_128473_(YELLOW_BORDER_KEY);
    }

    private EntityPortalData() {
    }
}
