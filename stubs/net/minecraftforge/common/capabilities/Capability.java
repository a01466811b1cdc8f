package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

/** Stand-in for the loader's Capability, written from the mod's calls. */
public final class Capability<T> {
    /** The instance when the asked capability is this one, else empty. */
    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> instance) {
        return this == toCheck ? instance.cast() : LazyOptional.empty();
    }
}
