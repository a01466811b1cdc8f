package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's ServerAdvancementManager, written from the mod's calls. */
public final class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    /** Host: adds a loaded advancement. */
    public void add(Advancement advancement) {
        advancements.put(advancement.id(), advancement);
    }
}
