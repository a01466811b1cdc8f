package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's ItemCooldowns, written from the mod's calls. */
public final class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    public boolean m_41519_(Item item) {
        return remaining.containsKey(item);
    }

    public void m_41524_(Item item, int ticks) {
        remaining.put(item, ticks);
    }

    /** Host: counts every cooldown down by one tick. */
    public void tick() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
