/*
 * Fixed per-tier limits for emitters: storage, intake per call, radius range and default, and
 * whether every portal gun is blocked. Also computes the per-tick energy cost for a radius.
 */
package cn.lanvovel.mcmod.rick_technology.block.entity;

import net.minecraft.util.Mth;

public enum EmitterTier {
    SUB_AETHER(2_000_000, 10_000, 1_000, 8, 64, false),
    SUPER_AETHER(100_000_000, 1_000_000, 5_000, 8, 128, true);

    private final int capacity;
    private final int maxReceive;
    private final int maxRadius;
    private final int minRadius;
    private final int defaultRadius;
    private final boolean blocksAllPortalGuns;

    /**
     * The argument order puts maxRadius before minRadius.
     */
    EmitterTier(
            int capacity,
            int maxReceive,
            int maxRadius,
            int minRadius,
            int defaultRadius,
            boolean blocksAllPortalGuns
    ) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxRadius = maxRadius;
        this.minRadius = minRadius;
        this.defaultRadius = defaultRadius;
        this.blocksAllPortalGuns = blocksAllPortalGuns;
    }

    public int capacity() {
        return this.capacity;
    }

    public int maxReceive() {
        return this.maxReceive;
    }

    public int maxRadius() {
        return this.maxRadius;
    }

    public int minRadius() {
        return this.minRadius;
    }

    public int defaultRadius() {
        return this.defaultRadius;
    }

    public boolean blocksAllPortalGuns() {
        return this.blocksAllPortalGuns;
    }

    /**
     * Integer division with a floor of 20. Sub aether at radius 64 costs 4096/8 = 512, super
     * aether at radius 128 costs 16384/64 = 256, and radius 8 on either tier costs 20.
     */
    public int energyCost(int radius) {
        int divisor = this == SUPER_AETHER ? 64 : 8;
        return Math.max(20, radius * radius / divisor);
    }

    public static EmitterTier byId(int id) {
        EmitterTier[] tiers = values();
        // Out-of-range ids are clamped to the first or last tier.
        return tiers[Mth.clamp(id, 0, tiers.length - 1)];
    }
}
