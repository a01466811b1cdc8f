/*
 * Asks the server to fire the portal gun held in the given hand; handle queues
 * ModNetworking.handleFire with the sending player, and that method does every check.
 */
package cn.lanvovel.mcmod.rick_technology.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record FirePortalPayload(InteractionHand hand) {
    public static FirePortalPayload decode(FriendlyByteBuf buffer) {
        // The raw ordinal is clamped to 0..1 before it indexes the two hands, so 5 selects index 1
        // and -2 selects index 0 instead of throwing.
        return new FirePortalPayload(InteractionHand.values()[Math.max(0, Math.min(buffer.m_130242_(), 1))]);
    }

    public static void encode(FirePortalPayload payload, FriendlyByteBuf buffer) {
        buffer.m_130130_(payload.hand.ordinal());
    }

    public static void handle(FirePortalPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ModNetworking.handleFire(payload, context.getSender()));
        context.setPacketHandled(true);
    }
}
