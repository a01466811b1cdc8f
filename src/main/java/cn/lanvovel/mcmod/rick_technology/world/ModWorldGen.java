/*
 * Defines registry keys for three configured and three placed ore features under the mod's
 * namespace. On server start it logs a report of whether the worldgen data those keys name was
 * actually loaded. The check only reads the frozen registries and writes one info line; missing
 * entries do not stop startup.
 */
package cn.lanvovel.mcmod.rick_technology.world;

import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "rick_technology")
public final class ModWorldGen {
    /**
     * Configured and placed keys share the same names, differing only in the registry each is
     * bound to.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> AETHER_ORE =
            configured("aether_ore");
    public static final ResourceKey<ConfiguredFeature<?, ?>> SUB_AETHER_ORE =
            configured("sub_aether_ore");
    public static final ResourceKey<ConfiguredFeature<?, ?>> SUPER_AETHER_ORE =
            configured("super_aether_ore");
    public static final ResourceKey<PlacedFeature> AETHER_ORE_PLACED = placed("aether_ore");
    public static final ResourceKey<PlacedFeature> SUB_AETHER_ORE_PLACED =
            placed("sub_aether_ore");
    public static final ResourceKey<PlacedFeature> SUPER_AETHER_ORE_PLACED =
            placed("super_aether_ore");

    private static ResourceKey<ConfiguredFeature<?, ?>> configured(String name) {
        return ResourceKey.m_135785_(Registries.f_256911_,
                RickPortalTechnology.id(name));
    }

    private static ResourceKey<PlacedFeature> placed(String name) {
        return ResourceKey.m_135785_(Registries.f_256988_,
                RickPortalTechnology.id(name));
    }

    @SubscribeEvent
    public static void verifyWorldgenRegistration(ServerAboutToStartEvent event) {
        RegistryAccess.Frozen registries = event.getServer().m_206579_();
        Registry<PlacedFeature> placedFeatures = registries.m_175515_(Registries.f_256988_);
        Registry<BiomeModifier> biomeModifiers = registries.m_175515_(ForgeRegistries.Keys.BIOME_MODIFIERS);
        // True only if all three placed features are present; one missing key makes the whole flag
        // false.
        boolean featuresLoaded = placedFeatures.m_7804_(AETHER_ORE_PLACED.m_135782_())
                && placedFeatures.m_7804_(SUB_AETHER_ORE_PLACED.m_135782_())
                && placedFeatures.m_7804_(SUPER_AETHER_ORE_PLACED.m_135782_());
        // The biome modifier is looked up by the fixed name "aether_ores", not by any key defined
        // here.
        boolean modifierLoaded = biomeModifiers.m_7804_(RickPortalTechnology.id("aether_ores"));
        PlacedFeature aetherFeature = placedFeatures.m_7745_(AETHER_ORE_PLACED.m_135782_());
        // Counts registry entries whose underground-ores feature list holds exactly this placed
        // feature instance, compared by reference. Only the plain aether feature is checked, and
        // if it is absent the count is 0. The size check guards the list index for entries with
        // fewer generation steps.
        long injectedBiomeCount = registries.m_175515_(Registries.f_256952_).m_123024_()
                .filter(biome -> aetherFeature != null
                        && biome.m_47536_().m_47818_().size()
                        > GenerationStep.Decoration.UNDERGROUND_ORES.ordinal()
                        && biome.m_47536_().m_47818_()
                        .get(GenerationStep.Decoration.UNDERGROUND_ORES.ordinal())
                        .m_203614_().anyMatch(holder -> holder.m_203334_() == aetherFeature))
                .count();
        Registry<ConfiguredFeature<?, ?>> configured = registries.m_175515_(Registries.f_256911_);
        boolean configuredLoaded = configured.m_7804_(AETHER_ORE.m_135782_())
                && configured.m_7804_(SUB_AETHER_ORE.m_135782_())
                && configured.m_7804_(SUPER_AETHER_ORE.m_135782_());
        // Looks up "super_aether_ore" in a further registry; the log labels this result as the
        // super_aether block.
        boolean blockRegistered = registries.m_175515_(Registries.f_256747_)
                .m_7804_(RickPortalTechnology.id("super_aether_ore"));
        RickPortalTechnology.LOGGER.info(
                "Aether worldgen registry check: placed features loaded={}, biome modifier loaded={}, injected biomes={}, configured loaded={}, super_aether block registered={}",
                featuresLoaded, modifierLoaded, injectedBiomeCount, configuredLoaded, blockRegistered);
    }

    private ModWorldGen() {
    }
}
