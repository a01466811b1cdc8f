package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

/** Stand-in for the game's HolderSet, written from the mod's calls. */
public interface HolderSet<T> {
    Stream<Holder<T>> m_203614_();

    static <T> HolderSet<T> direct(List<Holder<T>> holders) {
        return holders::stream;
    }
}
