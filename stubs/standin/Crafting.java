package standin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The host's crafting: a player takes a crafted result. */
public final class Crafting {
    /** Posts PlayerEvent.ItemCraftedEvent for the result, then gives it to the player (dropped when it does not fit). */
    public static void craft(Player player, ItemStack result) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result));
        if (!player.m_150109_().m_36054_(result)) {
            player.m_36176_(result, false);
        }
    }

    private Crafting() {
    }
}
