package net.minecraft.world.item;

/** Stand-in for the game's Tiers, written from the mod's calls. */
public enum Tiers implements Tier {
    DIAMOND(3),
    NETHERITE(4);

    private final int level;

    Tiers(int level) {
        this.level = level;
    }

    @Override
    public int m_6604_() {
        return level;
    }
}
