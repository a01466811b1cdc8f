package net.minecraft.network.syncher;

import net.minecraft.core.Direction;

/** Stand-in for the game's EntityDataSerializers, written from the mod's calls. */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Direction> f_135040_ = new EntityDataSerializer<>() { };

    private EntityDataSerializers() {
    }
}
