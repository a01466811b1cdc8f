package net.minecraftforge.fml.event.lifecycle;

import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for the loader's FMLClientSetupEvent, written from the mod's calls. */
public final class FMLClientSetupEvent extends Event {
    private final Consumer<Runnable> workQueue;

    /** The host runs the queued work once the event has been posted. */
    public FMLClientSetupEvent(Consumer<Runnable> workQueue) {
        this.workQueue = workQueue;
    }

    public void enqueueWork(Runnable work) {
        workQueue.accept(work);
    }
}
