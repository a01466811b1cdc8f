package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for the loader's PacketDistributor, written from the mod's calls. */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input);
    }

    /** Where a message goes: what the distributor was given. */
    public record PacketTarget(Supplier<?> input) {
    }
}
