package cn.lanvovel.mcmod.rick_technology.util;

import java.util.Locale;

/**
 * Formats energy values into compact units.
 */
public final class EnergyFormat {
    /** Formats energy with a range-sensitive K/M/G suffix and two fixed decimals. */
    public static String compact(long value) {
        // Below 1,000 the plain integer is returned with no suffix. Rounding can cross a tier:
        // 999_999 gives "1000.00 K", and -2_500_000 gives "-2.50 M".
        long absolute = Math.abs(value);
        if (absolute >= 1_000_000_000L) {
            return decimal(value / 1_000_000_000D, "G");
        }
        if (absolute >= 1_000_000L) {
            return decimal(value / 1_000_000D, "M");
        }
        if (absolute >= 1_000L) {
            return decimal(value / 1_000D, "K");
        }
        return Long.toString(value);
    }

    private static String decimal(double value, String suffix) {
        // Locale.ROOT keeps '.' as the decimal separator whatever the server's default locale is.
        return String.format(Locale.ROOT, "%.2f %s", value, suffix);
    }

    private EnergyFormat() {
    }
}
