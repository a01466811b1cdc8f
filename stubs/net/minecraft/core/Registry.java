package net.minecraft.core;

import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's Registry, written from the mod's calls. */
public interface Registry<T> {
    boolean m_7804_(ResourceLocation id);

    /** The value of the id, or null. */
    T m_7745_(ResourceLocation id);

    Stream<T> m_123024_();

    /** Throws IllegalStateException when the key is not registered. */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
