package net.minecraft.world.inventory;

/** Stand-in for the game's DataSlot, written from the mod's calls. */
public abstract class DataSlot {
    public abstract int m_6501_();

    public abstract void m_6422_(int value);

    /**
     * Unlike the game's DataSlot, this one keeps no change flag.
     */
    public static DataSlot m_39401_() {
        return new DataSlot() {
            private int value;

            @Override
            public int m_6501_() {
                return value;
            }

            @Override
            public void m_6422_(int newValue) {
                value = newValue;
            }
        };
    }
}
