package net.minecraft.client.multiplayer;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Stand-in for the game's ClientPacketListener, written from the mod's calls. */
public final class ClientPacketListener {
    private final MinecraftServer server;

    public ClientPacketListener(MinecraftServer server) {
        this.server = server;
    }

    /** The server's levels. */
    public Set<ResourceKey<Level>> m_105151_() {
        // Reads the server's levels anew on each call; the game's listener returns the level set
        // it was sent.
        Set<ResourceKey<Level>> levels = new LinkedHashSet<>();
        for (ServerLevel level : server.m_129785_()) {
            levels.add(level.m_46472_());
        }
        return levels;
    }
}
