/*
 * Carries one client request to create, update or delete a portal waypoint, with the hand used and
 * the waypoint's name, position, dimension, orientation and color. encode writes the fields in a
 * fixed order and decode reads them back in that same order, so any new field must be added to
 * both at the same position. handle passes the decoded payload and its sending player to
 * ModNetworking on the server thread.
 */
package cn.lanvovel.mcmod.rick_technology.network;

import cn.lanvovel.mcmod.rick_technology.waypoint.PortalWaypoint;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record WaypointMutationPayload(Action action, InteractionHand hand,
                                      UUID id, String name, int x, int y, int z,
                                      ResourceLocation dimension, boolean horizontal, int color) {
    public static final UUID NEW_ID = new UUID(0L, 0L);

    public static WaypointMutationPayload decode(FriendlyByteBuf buffer) {
        // Clamps the read ordinal into range, so a bad value picks the nearest constant instead of
        // throwing: 7 becomes DELETE (index 2) and -1 becomes CREATE.
        var action = Action.values()[Math.max(0, Math.min(buffer.m_130242_(), Action.values().length - 1))];
        var hand = InteractionHand.values()[Math.max(0, Math.min(buffer.m_130242_(), InteractionHand.values().length - 1))];
        // The name is read with the same MAX_NAME_LENGTH limit that encode uses when writing it.
        return new WaypointMutationPayload(action, hand, buffer.m_130259_(), buffer.m_130136_(PortalWaypoint.MAX_NAME_LENGTH),
                buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.m_130281_(),
                buffer.readBoolean(), buffer.m_130242_());
    }

    public static void encode(WaypointMutationPayload payload, FriendlyByteBuf buffer) {
        buffer.m_130130_(payload.action.ordinal());
        buffer.m_130130_(payload.hand.ordinal());
        buffer.m_130077_(payload.id);
        buffer.m_130072_(payload.name, PortalWaypoint.MAX_NAME_LENGTH);
        buffer.writeInt(payload.x);
        buffer.writeInt(payload.y);
        buffer.writeInt(payload.z);
        buffer.m_130085_(payload.dimension);
        buffer.writeBoolean(payload.horizontal);
        buffer.m_130130_(payload.color);
    }

    public static void handle(WaypointMutationPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        var context = contextSupplier.get();
        // enqueueWork defers the mutation to the main server thread, because the network thread
        // must not touch game state.
        context.enqueueWork(() -> ModNetworking.handleWaypointMutation(payload, context.getSender()));
        context.setPacketHandled(true);
    }

    public enum Action {CREATE, UPDATE, DELETE}
}
