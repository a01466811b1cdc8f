package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Stand-in for the game's Holder, written from the mod's calls. */
public interface Holder<T> {
    T m_203334_();

    /** Stand-in for the game's Holder.Reference: a registered value with its key. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T m_203334_() {
            return value;
        }
    }
}
