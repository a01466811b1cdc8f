package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in for the loader's InputEvent, written from the mod's calls. */
public abstract class InputEvent extends Event {
    /** Posted when the attack or use key is pressed; cancelling drops the game's own handling. */
    public static final class InteractionKeyMappingTriggered extends InputEvent {
        private final boolean attack;

        public InteractionKeyMappingTriggered(boolean attack) {
            this.attack = attack;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public boolean isAttack() {
            return attack;
        }

        /** The arm animation is the renderer's, which the stand-in does not draw. */
        public void setSwingHand(boolean swingHand) {
        }
    }
}
