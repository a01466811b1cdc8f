/*
 * Three portal styles, one for each gun tier, each holding its colour as an RGB hex int.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunTier;

import net.minecraft.util.Mth;

public enum PortalStyle {
    BLUE(0x59E8F7),
    GREEN(0x82F044),
    YELLOW(0xFFD75A);

    private final int color;

    PortalStyle(int color) {
        this.color = color;
    }

    public int color() {
        return color;
    }

    public static PortalStyle fromTier(PortalGunTier tier) {
        return switch (tier) {
            case PROTOTYPE -> BLUE;
            case RICK -> GREEN;
            case EVIL_MORTY -> YELLOW;
        };
    }

    /**
     * Ids are ordinal positions, and out-of-range ids clamp instead of throwing: -1 gives BLUE and
     * 7 gives YELLOW. Reordering the constants changes which style each id selects.
     */
    public static PortalStyle byId(int id) {
        return values()[Mth.m_14045_(id, 0, values().length - 1)];
    }
}
