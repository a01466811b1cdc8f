/*
 * Round-trips each gun network payload through its encode and decode methods and checks that the
 * decoded value equals the original. It then feeds the decoders edited buffers to check how
 * out-of-range enum ordinals and the list's cap are clamped. withVarInts replaces the leading var
 * ints of an encoded buffer, so these checks depend on those fields being written first and in
 * that order.
 */
package cn.lanvovel.mcmod.rick_technology.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.lanvovel.mcmod.rick_technology.network.FirePortalPayload;
import cn.lanvovel.mcmod.rick_technology.network.SetPortalTargetPayload;
import cn.lanvovel.mcmod.rick_technology.network.WaypointListPayload;
import cn.lanvovel.mcmod.rick_technology.network.WaypointListRequestPayload;
import cn.lanvovel.mcmod.rick_technology.network.WaypointMutationPayload;
import cn.lanvovel.mcmod.rick_technology.waypoint.PortalWaypoint;

import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

class GunPayloadsTest {
    private static final InteractionHand OFF = InteractionHand.OFF_HAND;

    /**
     * Runs the encoder into a fresh buffer, which is then handed straight to the matching decoder.
     */
    private static <T> FriendlyByteBuf encoded(T payload, BiConsumer<T, FriendlyByteBuf> encode) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        encode.accept(payload, buffer);
        return buffer;
    }

    /** The encoded payload with its leading var ints replaced by the given ones. */
    private static FriendlyByteBuf withVarInts(FriendlyByteBuf encoded, int... values) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        // Each given value takes the place of one leading field of the source buffer; the
        // remaining bytes are copied unchanged.
        for (int value : values) {
            encoded.m_130242_();
            buffer.m_130130_(value);
        }
        while (encoded.readableBytes() > 0) {
            buffer.writeByte(encoded.readByte());
        }
        return buffer;
    }

    @Test
    void eachGunPayloadSurvivesItsEncodingAndClampsOrdinals() {
        ResourceLocation end = new ResourceLocation("minecraft", "the_end");
        // The edge values -30,000,000, 320 and 32 must come back exactly as they were written.
        var target = new SetPortalTargetPayload(OFF, -30_000_000, 320, 12, end, true, 32);
        // The non-ASCII character checks that the name's string encoding round-trips.
        var mutation = new WaypointMutationPayload(WaypointMutationPayload.Action.UPDATE, OFF, UUID.randomUUID(), "Base \u00e9",
            1, -64, 3, end, true, 15);
        // Checks a 32-character name and a timestamp that needs more than 32 bits.
        var waypoint = new PortalWaypoint(UUID.randomUUID(), "x".repeat(32), 4, 5, -6, end, false, 2, 1_700_000_000_000L);
        // The same waypoint twice, so duplicates must survive decoding.
        var list = new WaypointListPayload(OFF, 100, List.of(waypoint, waypoint));
        assertEquals(target, SetPortalTargetPayload.decode(encoded(target, SetPortalTargetPayload::encode)));
        assertEquals(mutation, WaypointMutationPayload.decode(encoded(mutation, WaypointMutationPayload::encode)));
        assertEquals(list, WaypointListPayload.decode(encoded(list, WaypointListPayload::encode)));
        assertEquals(OFF, FirePortalPayload.decode(encoded(new FirePortalPayload(OFF), FirePortalPayload::encode)).hand());
        assertEquals(OFF, WaypointListRequestPayload.decode(encoded(new WaypointListRequestPayload(OFF), WaypointListRequestPayload::encode)).hand());

        // Out-of-range ordinals read as the nearest constant, the list's cap as 1..1000.
        assertEquals(InteractionHand.MAIN_HAND, SetPortalTargetPayload.decode(withVarInts(encoded(target, SetPortalTargetPayload::encode), -3)).hand());
        // Ordinal 7 reads as OFF_HAND; on the line above, -3 reads as MAIN_HAND.
        assertEquals(OFF, FirePortalPayload.decode(new FriendlyByteBuf().m_130130_(7)).hand());
        assertEquals(OFF, WaypointListRequestPayload.decode(new FriendlyByteBuf().m_130130_(2)).hand());
        // Action ordinal 9 reads as DELETE and hand ordinal 5 reads as OFF.
        var clamped = WaypointMutationPayload.decode(withVarInts(encoded(mutation, WaypointMutationPayload::encode), 9, 5));
        assertEquals(List.of(WaypointMutationPayload.Action.DELETE, OFF), List.of(clamped.action(), clamped.hand()));
        // A cap of 5000 reads as 1000, the top of the range 1..1000, while the waypoints are still
        // read after it.
        var capped = WaypointListPayload.decode(withVarInts(encoded(list, WaypointListPayload::encode), 5, 5000));
        assertEquals(new WaypointListPayload(OFF, 1000, list.waypoints()), capped);
    }
}
