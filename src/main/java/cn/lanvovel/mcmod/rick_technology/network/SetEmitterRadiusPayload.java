/*
 * Sends a requested emitter radius and redstone-mode id for a block position from client to
 * server. handle queues ModNetworking.handleSetEmitterRadius with the sender, and the server
 * answers with an EmitterSettingsAppliedPayload.
 */
package cn.lanvovel.mcmod.rick_technology.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SetEmitterRadiusPayload(BlockPos pos, int radius, int redstoneMode) {
    /**
     * The wire layout matches EmitterSettingsAppliedPayload: position, radius, mode, read in the
     * order encode writes them.
     */
    public static SetEmitterRadiusPayload decode(FriendlyByteBuf buffer) {
        return new SetEmitterRadiusPayload(buffer.m_130135_(), buffer.m_130242_(), buffer.m_130242_());
    }

    public static void encode(SetEmitterRadiusPayload payload, FriendlyByteBuf buffer) {
        buffer.m_130064_(payload.pos);
        buffer.m_130130_(payload.radius);
        buffer.m_130130_(payload.redstoneMode);
    }

    public static void handle(SetEmitterRadiusPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ModNetworking.handleSetEmitterRadius(payload, context.getSender()));
        context.setPacketHandled(true);
    }
}
