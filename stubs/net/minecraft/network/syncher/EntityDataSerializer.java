package net.minecraft.network.syncher;

/** Stand-in for the game's EntityDataSerializer, written from the mod's calls: names a value type. */
public interface EntityDataSerializer<T> {
}
