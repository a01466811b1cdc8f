/*
 * Carries a portal target chosen in the gun menu: hand, block coordinates, dimension id, a
 * horizontal flag and a source portal distance. handle queues ModNetworking.handleSetTarget, which
 * validates the target and stores it on the held gun.
 */
package cn.lanvovel.mcmod.rick_technology.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record SetPortalTargetPayload(InteractionHand hand, int x, int y, int z, ResourceLocation dimension, boolean horizontal, int sourcePortalDistance) {
    /**
     * The hand ordinal is clamped to 0..1 before indexing. x, y and z use readInt to match
     * writeInt in encode, while the hand and distance use m_130242_ to match m_130130_, so each
     * field must keep the same method pair on both sides.
     */
    public static SetPortalTargetPayload decode(FriendlyByteBuf buffer) {
        return new SetPortalTargetPayload(
            InteractionHand.values()[Math.max(0, Math.min(buffer.m_130242_(), 1))],
            buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.m_130281_(), buffer.readBoolean(), buffer.m_130242_()
        );
    }

    public static void encode(SetPortalTargetPayload payload, FriendlyByteBuf buffer) {
        buffer.m_130130_(payload.hand.ordinal());
        buffer.writeInt(payload.x);
        buffer.writeInt(payload.y);
        buffer.writeInt(payload.z);
        buffer.m_130085_(payload.dimension);
        buffer.writeBoolean(payload.horizontal);
        buffer.m_130130_(payload.sourcePortalDistance);
    }

    public static void handle(SetPortalTargetPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ModNetworking.handleSetTarget(payload, context.getSender()));
        context.setPacketHandled(true);
    }
}
