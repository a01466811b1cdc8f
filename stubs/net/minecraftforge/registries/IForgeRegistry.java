package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** Stand-in for the loader's IForgeRegistry, written from the mod's calls: names one of the game's registries. */
@FunctionalInterface
public interface IForgeRegistry<T> {
    ResourceKey<Registry<T>> getRegistryKey();
}
