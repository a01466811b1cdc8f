package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's MappedRegistry (host internal): entries by id in insertion order. */
public final class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        Holder.Reference<T> reference = new Holder.Reference<>(value);
        // A repeated id or value silently replaces the old entry, where the game's registry throws
        // IllegalStateException.
        byId.put(id, reference);
        ids.put(value, id);
        return reference;
    }

    /** The id of a registered value, or null. */
    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> reference = byId.get(id);
        return reference == null ? null : reference.m_203334_();
    }

    @Override
    public Stream<T> m_123024_() {
        return byId.values().stream().map(Holder::m_203334_);
    }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        Holder.Reference<T> reference = byId.get(key.m_135782_());
        if (reference == null) {
            throw new IllegalStateException("Missing key in " + this.key.m_135782_() + ": " + key.m_135782_());
        }
        return reference;
    }
}
