package net.minecraft.util;

/** Stand-in for the game's Mth, written from the mod's calls. */
public final class Mth {
    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int clamp(int value, int min, int max) {
        return m_14045_(value, min, max);
    }

    public static float m_14036_(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double m_14008_(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    /**
     * Exact Math.atan2 here; the game's Mth.atan2 uses a table-based approximation, so results can
     * differ slightly.
     */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double m_144952_(double value) {
        return value * value;
    }

    private Mth() {
    }
}
