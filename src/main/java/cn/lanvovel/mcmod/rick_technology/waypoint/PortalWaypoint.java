/*
 * Immutable waypoint record plus the limits that the waypoint store enforces.
 */
package cn.lanvovel.mcmod.rick_technology.waypoint;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** Player-owned terminal destination. */
public record PortalWaypoint(UUID id, String name, int x, int y, int z, ResourceLocation dimension,
                             boolean horizontal, int color, long createdAt) {
    /**
     * This limit is checked against the untrimmed name before the name is trimmed for storage.
     */
    public static final int MAX_NAME_LENGTH = 32;
    /**
     * Colors are clamped to 0..15 on every read and write.
     */
    public static final int COLOR_COUNT = 16;
}
