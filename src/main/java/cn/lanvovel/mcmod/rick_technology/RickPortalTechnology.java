/*
 * Entry point of the mod. The constructor registers registries on the mod event bus, then
 * capabilities and chunk tickets, subscribes ModChunkTickets to the global Forge bus, calls
 * ModNetworking.channel() and registers the server config spec. The static id helper builds a
 * ResourceLocation in the MOD_ID namespace, and the advancement helpers use it to name their
 * entries.
 */
package cn.lanvovel.mcmod.rick_technology;

import cn.lanvovel.mcmod.rick_technology.config.ServerConfig;
import cn.lanvovel.mcmod.rick_technology.network.ModNetworking;
import cn.lanvovel.mcmod.rick_technology.portal.ModChunkTickets;
import cn.lanvovel.mcmod.rick_technology.registry.ModCapabilities;
import cn.lanvovel.mcmod.rick_technology.registry.ModRegistries;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(RickPortalTechnology.MOD_ID)
public final class RickPortalTechnology {
    public static final String MOD_ID = "rick_technology";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RickPortalTechnology() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModRegistries.register(modBus);
        ModCapabilities.register();
        ModChunkTickets.register();
        MinecraftForge.EVENT_BUS.register(ModChunkTickets.class);
        // The returned channel is ignored, so this call matters only for what
        // ModNetworking.channel() does when it is first called during construction.
        ModNetworking.channel();
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        LOGGER.info("Initializing Rick Technology");
    }

    public static ResourceLocation id(String path) {
        ResourceLocation id = ResourceLocation.m_214293_(MOD_ID, path);
        // A null result becomes an IllegalArgumentException, so callers such as
        // ModAdvancements.grant never get a null id and a bad path fails right here.
        if (id == null) {
            throw new IllegalArgumentException("Invalid mod resource path: " + path);
        }
        return id;
    }
}
