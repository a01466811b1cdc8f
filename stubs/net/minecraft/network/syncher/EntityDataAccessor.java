package net.minecraft.network.syncher;

/** Stand-in for the game's EntityDataAccessor, written from the mod's calls: one synced value's key. */
public final class EntityDataAccessor<T> {
    EntityDataAccessor() {
    }
}
