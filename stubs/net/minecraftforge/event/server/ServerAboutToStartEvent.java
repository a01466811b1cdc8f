package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Stand-in for the loader's ServerAboutToStartEvent, written from the mod's calls. */
public final class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) {
        super(server);
    }
}
