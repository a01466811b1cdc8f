/*
 * Sends the player's waypoints from server to client, together with the hand whose gun menu asked
 * and the allowed maximum. ModNetworking.sendWaypoints builds it, and handle passes it to
 * WaypointClientState.receive on the work queue.
 */
package cn.lanvovel.mcmod.rick_technology.network;

import cn.lanvovel.mcmod.rick_technology.client.waypoint.WaypointClientState;
import cn.lanvovel.mcmod.rick_technology.waypoint.PortalWaypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record WaypointListPayload(InteractionHand hand, int maximum, List<PortalWaypoint> waypoints) {
    public static WaypointListPayload decode(FriendlyByteBuf buffer) {
        InteractionHand hand = InteractionHand.values()[Math.max(0, Math.min(buffer.m_130242_(), 1))];
        // maximum is clamped to 1..1000 and count to 0..1000, so a maximum of 0 reads as 1 and the
        // list is never preallocated with more than 1000 slots.
        int maximum = Math.max(1, Math.min(buffer.m_130242_(), 1000));
        int count = Math.max(0, Math.min(buffer.m_130242_(), 1000));
        List<PortalWaypoint> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each entry is read in the field order encode writes: id, name capped at
            // MAX_NAME_LENGTH, x, y, z, dimension, horizontal flag, color, createdAt.
            entries.add(new PortalWaypoint(
                buffer.m_130259_(),
                buffer.m_130136_(PortalWaypoint.MAX_NAME_LENGTH),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.m_130281_(),
                buffer.readBoolean(),
                buffer.m_130242_(),
                buffer.readLong()
            ));
        }
        // List.copyOf returns an unmodifiable list, so client code cannot alter the decoded
        // entries in place.
        return new WaypointListPayload(hand, maximum, List.copyOf(entries));
    }

    public static void encode(WaypointListPayload payload, FriendlyByteBuf buffer) {
        buffer.m_130130_(payload.hand.ordinal());
        buffer.m_130130_(payload.maximum);
        buffer.m_130130_(payload.waypoints.size());
        for (PortalWaypoint entry : payload.waypoints) {
            buffer.m_130077_(entry.id());
            buffer.m_130072_(entry.name(), PortalWaypoint.MAX_NAME_LENGTH);
            buffer.writeInt(entry.x());
            buffer.writeInt(entry.y());
            buffer.writeInt(entry.z());
            buffer.m_130085_(entry.dimension());
            buffer.writeBoolean(entry.horizontal());
            buffer.m_130130_(entry.color());
            buffer.writeLong(entry.createdAt());
        }
    }

    public static void handle(WaypointListPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> WaypointClientState.receive(payload));
        context.setPacketHandled(true);
    }
}
