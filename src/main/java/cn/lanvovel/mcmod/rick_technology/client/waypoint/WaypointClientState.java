/*
 * Hands a waypoint list received from the network, with its maximum, to the open waypoint list
 * screen. This happens only when that screen is showing and its hand matches the payload's;
 * otherwise the list is dropped.
 */
package cn.lanvovel.mcmod.rick_technology.client.waypoint;

import cn.lanvovel.mcmod.rick_technology.client.screen.PortalWaypointListScreen;
import cn.lanvovel.mcmod.rick_technology.network.WaypointListPayload;

import net.minecraft.client.Minecraft;

public final class WaypointClientState {
    public static void receive(WaypointListPayload payload) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ instanceof PortalWaypointListScreen screen && screen.hand() == payload.hand()) {
            screen.acceptWaypoints(payload.maximum(), payload.waypoints());
        }
    }

    private WaypointClientState() {
    }
}
