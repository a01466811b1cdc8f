/*
 * Carries waypoint data over when Forge clones a player entity. The new entity then holds the same
 * waypoint tag as the one it replaces.
 */
package cn.lanvovel.mcmod.rick_technology.waypoint;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rick_technology")
public final class PortalWaypointEvents {
    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        // Both sides must be ServerPlayer; otherwise nothing is copied.
        if (event.getOriginal() instanceof ServerPlayer original
                && event.getEntity() instanceof ServerPlayer player) {
            PortalWaypointStore.copy(original, player);
        }
    }

    private PortalWaypointEvents() {
    }
}
