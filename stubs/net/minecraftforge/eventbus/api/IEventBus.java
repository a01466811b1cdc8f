package net.minecraftforge.eventbus.api;

/** Stand-in for the loader's IEventBus, written from the mod's calls. */
public interface IEventBus {
    /** A class subscribes its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Hands the event to each listener of its class or a superclass; true when it was canceled. */
    boolean post(Event event);
}
