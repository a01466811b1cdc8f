/*
 * Carries the data a client gets when an emitter menu opens: a hand ordinal, the emitter position,
 * its tier, radius and redstone mode. handle passes it to EmitterClientState.receiveMenuOpen on
 * the work queue.
 */
package cn.lanvovel.mcmod.rick_technology.network;

import cn.lanvovel.mcmod.rick_technology.client.EmitterClientState;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record MenuOpenDataPayload(
    int handOrdinal,
    BlockPos pos,
    int tier,
    int radius,
    int redstoneMode) {

    /**
     * Constructor arguments follow the write order in encode: hand ordinal, position, tier,
     * radius, mode. The hand ordinal is passed through as a plain int with no clamping.
     */
    public static MenuOpenDataPayload decode(FriendlyByteBuf buffer) {
        return new MenuOpenDataPayload(buffer.m_130242_(), buffer.m_130135_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_());
    }

    public static void encode(MenuOpenDataPayload payload, FriendlyByteBuf buffer) {
        buffer.m_130130_(payload.handOrdinal);
        buffer.m_130064_(payload.pos);
        buffer.m_130130_(payload.tier);
        buffer.m_130130_(payload.radius);
        buffer.m_130130_(payload.redstoneMode);
    }

    public static void handle(MenuOpenDataPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> EmitterClientState.receiveMenuOpen(payload));
        context.setPacketHandled(true);
    }
}
