package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Stand-in for the loader's ServerStoppedEvent, written from the mod's calls. */
public final class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(MinecraftServer server) {
        super(server);
    }
}
