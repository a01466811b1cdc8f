package net.minecraftforge.common.util;

import java.util.function.Supplier;

/**
 * Stand-in for the loader's LazyOptional, written from the mod's calls: resolves its supplier once,
 * on first use; once invalidated it is empty to everyone who holds it.
 */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<? extends T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return EMPTY.cast();
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public boolean isPresent() {
        return supplier != null && valid;
    }

    public void invalidate() {
        valid = false;
    }

    public T orElse(T other) {
        if (!isPresent()) {
            return other;
        }
        if (value == null) {
            value = supplier.get();
        }
        return value;
    }
}
