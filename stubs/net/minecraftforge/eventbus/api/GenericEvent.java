package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

/** Stand-in for the loader's GenericEvent, written from the mod's calls: an event delivered by its type argument. */
public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
