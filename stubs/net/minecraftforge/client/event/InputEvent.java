package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in for the loader's InputEvent, written from the mod's calls. */
public abstract class InputEvent extends Event {
    /** Posted when the attack or use key is pressed; cancelling drops the game's own handling. */
    public static final class InteractionKeyMappingTriggered extends InputEvent {
        private final boolean attack;
        private boolean swingHand;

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

        public void setSwingHand(boolean swingHand) {
            this.swingHand = swingHand;
        }

        public boolean shouldSwingHand() {
            return swingHand;
        }
    }
}
