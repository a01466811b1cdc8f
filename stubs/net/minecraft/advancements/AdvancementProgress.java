package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the game's AdvancementProgress, written from the mod's calls. */
public final class AdvancementProgress {
    private final Set<String> remaining;

    public AdvancementProgress(Collection<String> criteria) {
        this.remaining = new LinkedHashSet<>(criteria);
    }

    public Iterable<String> m_8219_() {
        return new ArrayList<>(remaining);
    }

    /** Host: marks a criterion done; true if it was still open. */
    public boolean grant(String criterion) {
        return remaining.remove(criterion);
    }

    /** Host: every criterion is done. */
    public boolean isDone() {
        return remaining.isEmpty();
    }
}
