package net.minecraft.resources;

import net.minecraft.core.Registry;

/** Stand-in for the game's ResourceKey, written from the mod's calls: an id inside a registry. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    public ResourceLocation m_135782_() {
        return location;
    }
}
