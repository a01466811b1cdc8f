package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Stand-in for the loader's ServerStoppingEvent, written from the mod's calls. */
public final class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) {
        super(server);
    }
}
