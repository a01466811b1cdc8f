package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Stand-in for the game's ClientPacketListener, written from the mod's calls. */
public final class ClientPacketListener {
    public Set<ResourceKey<Level>> m_105151_() {
        return Set.of();
    }
}
