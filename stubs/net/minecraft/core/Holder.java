package net.minecraft.core;

/** Stand-in for the game's Holder, written from the mod's calls. */
public interface Holder<T> {
    T m_203334_();

    /** Stand-in for the game's Holder.Reference: a registered value. */
    final class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }
    }
}
