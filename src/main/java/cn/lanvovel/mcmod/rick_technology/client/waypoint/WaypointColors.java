package cn.lanvovel.mcmod.rick_technology.client.waypoint;

import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunTier;
import cn.lanvovel.mcmod.rick_technology.portal.PortalStyle;

/**
 * The 16 waypoint colors, indexed 0..15 as PortalWaypoint stores them. The first three are the
 * portal colors of PortalStyle, in its declaration order.
 */
public final class WaypointColors {
    private static final int[] RGB = {
        PortalStyle.BLUE.color(), PortalStyle.GREEN.color(), PortalStyle.YELLOW.color(), 0xFFFFFF,
        0xF9801D, 0xC74EBD, 0x3AB3DA, 0xFED83D,
        0x80C71F, 0xF38BAA, 0x474F52, 0x9D9D97,
        0x169C9C, 0x8932B8, 0x3C44AA, 0xB02E26
    };

    /**
     * Opaque ARGB of a color index; out-of-range indices clamp to 0..15.
     */
    public static int argb(int index) {
        return 0xFF000000 | RGB[Math.max(0, Math.min(index, RGB.length - 1))];
    }

    public static int defaultFor(PortalGunTier tier) {
        return PortalStyle.fromTier(tier).ordinal();
    }

    private WaypointColors() {
    }
}
