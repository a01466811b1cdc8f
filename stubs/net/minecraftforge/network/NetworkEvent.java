package net.minecraftforge.network;

import java.util.concurrent.Executor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for the loader's NetworkEvent, written from the mod's calls. */
public class NetworkEvent extends Event {
    /** What a message handler gets: the sender on the server side, and that side's executor. */
    public static final class Context {
        private final ServerPlayer sender;
        private final Executor executor;

        public Context(ServerPlayer sender, Executor executor) {
            this.sender = sender;
            this.executor = executor;
        }

        public void enqueueWork(Runnable work) {
            executor.execute(work);
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
