/*
 * Keeps criterion progress only; granting gives no rewards, unlike the game.
 */
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

/** Stand-in for the game's PlayerAdvancements, written from the mod's calls. */
public final class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, ignored -> new AdvancementProgress(advancement.criteria()));
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        return m_135996_(advancement).grant(criterion);
    }
}
