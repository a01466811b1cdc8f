/*
 * Asks the server to resend the waypoint list for the gun menu open in the given hand. handle
 * queues ModNetworking.handleWaypointListRequest, which replies only when the menu and the held
 * gun still match that hand.
 */
package cn.lanvovel.mcmod.rick_technology.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record WaypointListRequestPayload(InteractionHand hand) {
    public static WaypointListRequestPayload decode(FriendlyByteBuf buffer) {
        // Out-of-range ordinals are clamped to 0 or 1 rather than throwing.
        return new WaypointListRequestPayload(InteractionHand.values()[Math.max(0, Math.min(buffer.m_130242_(), 1))]);
    }

    public static void encode(WaypointListRequestPayload payload, FriendlyByteBuf buffer) {
        buffer.m_130130_(payload.hand.ordinal());
    }

    public static void handle(WaypointListRequestPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ModNetworking.handleWaypointListRequest(payload, context.getSender()));
        context.setPacketHandled(true);
    }
}
