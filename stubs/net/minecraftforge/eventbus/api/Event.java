package net.minecraftforge.eventbus.api;

/** Stand-in for the loader's Event, written from the mod's calls. */
public class Event {
    private boolean canceled;

    /** Whether the event may be canceled; the cancelable events answer true. */
    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Event is not cancelable: " + getClass().getName());
        }
        this.canceled = canceled;
    }
}
