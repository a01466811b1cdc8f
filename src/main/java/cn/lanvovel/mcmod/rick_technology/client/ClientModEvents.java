/*
 * Runs on the mod event bus during client startup and wires client-only pieces to registry
 * objects. It registers screens for three menu types, the renderer for the portal entity and the
 * close-portals key binding. The menus opened by the server need these screens to display. The
 * CLOSE_PORTALS polling in ClientGameEvents only sees presses once the key is registered here.
 */
package cn.lanvovel.mcmod.rick_technology.client;

import cn.lanvovel.mcmod.rick_technology.client.render.PortalRenderer;
import cn.lanvovel.mcmod.rick_technology.client.screen.AetherCrystalGeneratorScreen;
import cn.lanvovel.mcmod.rick_technology.client.screen.PortalGunScreen;
import cn.lanvovel.mcmod.rick_technology.client.screen.SubAetherEmitterScreen;
import cn.lanvovel.mcmod.rick_technology.registry.ModEntities;
import cn.lanvovel.mcmod.rick_technology.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "rick_technology", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientModEvents {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Screen registration goes through enqueueWork, so it runs as queued work after the setup
        // event rather than directly on the setup thread. The registry .get() calls therefore only
        // happen once the menu types exist.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.PORTAL_GUN.get(),
                    (menu, inventory, title) -> new PortalGunScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.SUB_AETHER_EMITTER.get(),
                    (menu, inventory, title) -> new SubAetherEmitterScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.AETHER_CRYSTAL_GENERATOR.get(),
                    (menu, inventory, title) -> new AetherCrystalGeneratorScreen(menu, inventory, title));
        });
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The renderer is created through its constructor with the renderer context the event
        // supplies.
        event.registerEntityRenderer(ModEntities.PORTAL.get(), PortalRenderer::new);
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // The same static KeyMapping instance is polled by ClientGameEvents, so both classes must
        // refer to this one object.
        event.register(ClientGameEvents.CLOSE_PORTALS);
    }

    private ClientModEvents() {
    }
}
