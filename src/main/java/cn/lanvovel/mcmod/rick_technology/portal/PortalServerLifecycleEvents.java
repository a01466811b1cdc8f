/*
 * Hooks server shutdown so that portal pairs, mod chunk tickets and sub-aether interference state
 * tied to the stopping server are cleared. Portal pair shutdown runs in two stages: it begins
 * while the server is stopping, alongside the other cleanup, and finishes only after the server
 * has stopped.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import cn.lanvovel.mcmod.rick_technology.world.SubAetherInterference;

import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rick_technology")
public final class PortalServerLifecycleEvents {
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        PortalPairService.beginServerShutdown(event.getServer());
        ModChunkTickets.clearServer(event.getServer());
        SubAetherInterference.clearServer(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        PortalPairService.finishServerShutdown(event.getServer());
    }

    private PortalServerLifecycleEvents() {
    }
}
