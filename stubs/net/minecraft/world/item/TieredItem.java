package net.minecraft.world.item;

/** Stand-in for the game's TieredItem, written from the mod's calls. */
public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public Tier m_43314_() {
        return tier;
    }
}
