/*
 * Carries an emitter's block position, radius and redstone-mode ordinal from server to client
 * after ModNetworking.handleSetEmitterRadius applies a change. handle queues
 * EmitterClientState.receive on the context's work queue and marks the packet handled.
 */
package cn.lanvovel.mcmod.rick_technology.network;

import cn.lanvovel.mcmod.rick_technology.client.EmitterClientState;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record EmitterSettingsAppliedPayload(BlockPos pos, int radius, int redstoneMode) {
    /**
     * Fields are read in exactly the order encode writes them, so swapping any two would shift
     * every later value.
     */
    public static EmitterSettingsAppliedPayload decode(FriendlyByteBuf buffer) {
        return new EmitterSettingsAppliedPayload(buffer.m_130135_(), buffer.m_130242_(), buffer.m_130242_());
    }

    public static void encode(EmitterSettingsAppliedPayload payload, FriendlyByteBuf buffer) {
        buffer.m_130064_(payload.pos);
        buffer.m_130130_(payload.radius);
        buffer.m_130130_(payload.redstoneMode);
    }

    public static void handle(EmitterSettingsAppliedPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> EmitterClientState.receive(payload));
        context.setPacketHandled(true);
    }
}
