package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Stand-in for the game's RegistryAccess, written from the mod's calls. */
public interface RegistryAccess {
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<E>> key);

    /** Stand-in for the game's RegistryAccess.Frozen. */
    interface Frozen extends RegistryAccess {
    }
}
