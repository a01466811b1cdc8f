/*
 * Network message with no body that asks the server to close the sending player's own portal pair.
 * Decode and encode move no bytes, and handle marks the packet handled while deferring the close
 * itself.
 */
package cn.lanvovel.mcmod.rick_technology.network;

import cn.lanvovel.mcmod.rick_technology.portal.PortalPairService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client request to close the sender's own portal pair. It carries no fields.
 */
public record ClosePortalPayload() {
    public static ClosePortalPayload decode(FriendlyByteBuf buffer) {
        return new ClosePortalPayload();
    }

    public static void encode(ClosePortalPayload payload, FriendlyByteBuf buffer) {
    }

    public static void handle(ClosePortalPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The close is queued with enqueueWork so it runs on the main server thread; with no
        // sender, nothing is closed.
        context.enqueueWork(() -> {
            if (context.getSender() != null) {
                PortalPairService.closeOwned(context.getSender(), context.getSender());
            }
        });
        context.setPacketHandled(true);
    }
}
