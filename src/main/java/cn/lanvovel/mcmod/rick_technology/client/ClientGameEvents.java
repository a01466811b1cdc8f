/*
 * Runs on the client game event bus and turns player input into portal-gun packets for the server.
 * When the portal gun is held, an attack-key press is cancelled locally and replaced by a
 * FirePortalPayload for the main hand. At the end of each client tick the CLOSE_PORTALS key is
 * polled, and each press becomes a ClosePortalPayload. The key only works once ClientModEvents has
 * registered it.
 */
package cn.lanvovel.mcmod.rick_technology.client;

import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.network.ClosePortalPayload;
import cn.lanvovel.mcmod.rick_technology.network.FirePortalPayload;
import cn.lanvovel.mcmod.rick_technology.network.ModNetworking;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "rick_technology", value = Dist.CLIENT)
public final class ClientGameEvents {
    /**
     * The default key is X. The two strings are translation keys for the binding's name and its
     * controls category.
     */
    public static final KeyMapping CLOSE_PORTALS = new KeyMapping(
            "key.rick_technology.close_portals",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_X,
            "key.categories.rick_technology");

    /** A main-hand shot takes over the attack key, so the gun does not also make a real attack. */
    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Use-key presses, any other held item, and input before a local player exists all fall
        // through untouched.
        if (!event.isAttack() || player == null || !(player.m_21205_().m_41720_() instanceof PortalGunItem)) {
            return;
        }
        event.setCanceled(true);
        // Cancelling the event alone would drop the hand swing, so the swing is requested
        // explicitly for the shot.
        event.setSwingHand(true);
        ModNetworking.channel().sendToServer(new FirePortalPayload(InteractionHand.MAIN_HAND));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // The loop drains every reported press, so two presses within one tick send two
            // packets. Presses made while there is no player are still consumed and dropped, not
            // kept for later.
            while (CLOSE_PORTALS.m_90859_()) {
                if (Minecraft.m_91087_().f_91074_ != null) {
                    ModNetworking.channel().sendToServer(new ClosePortalPayload());
                }
            }
        }
    }

    private ClientGameEvents() {
    }
}
