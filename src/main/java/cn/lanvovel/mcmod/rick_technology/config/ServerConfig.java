/*
 * Defines the mod's server settings in a Forge config spec and exposes typed static getters over
 * them. The static block registers every value with its default and allowed range, then builds
 * SPEC last so that the spec includes all of them. Most getters return the stored value as is.
 * maxPortalOpenTicks converts seconds to ticks, allowsPortalDimensions combines the blacklist with
 * the cross-dimension switch, and maxEmitterRadius picks a limit by tier.
 */
package cn.lanvovel.mcmod.rick_technology.config;

import cn.lanvovel.mcmod.rick_technology.block.entity.EmitterTier;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec;

public final class ServerConfig {
    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.IntValue MAX_PORTAL_OPEN_SECONDS;
    private static final ForgeConfigSpec.IntValue MAX_WAYPOINTS_PER_PLAYER;
    private static final ForgeConfigSpec.EnumValue<PortalClosingDamageMode> PORTAL_CLOSING_DAMAGE_MODE;
    private static final ForgeConfigSpec.BooleanValue EVIL_MORTY_BYPASSES_WORLD_BORDER;
    private static final ForgeConfigSpec.BooleanValue PROTOTYPE_OVERLOAD_BREAKS_BLOCKS;
    private static final ForgeConfigSpec.BooleanValue ALLOW_CROSS_DIMENSION_PORTALS;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> PORTAL_DIMENSION_BLACKLIST;
    private static final ForgeConfigSpec.IntValue MAX_SUB_AETHER_EMITTER_RADIUS;
    private static final ForgeConfigSpec.IntValue MAX_SUPER_AETHER_EMITTER_RADIUS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        MAX_PORTAL_OPEN_SECONDS = builder
                .comment("Maximum time in seconds that a portal pair may remain open.")
                .defineInRange("maxPortalOpenSeconds", 30, 1, 3600);
        MAX_WAYPOINTS_PER_PLAYER = builder
                .comment("Maximum number of private portal waypoints each player may save.")
                .defineInRange("maxWaypointsPerPlayer", 100, 1, 1000);
        // Defaults to MAX, which also severs players who are not in survival mode.
        PORTAL_CLOSING_DAMAGE_MODE = builder
                .comment("Closing portal damage: OFF disables severance, NORMAL kills mobs and survival players, MAX also kills creative players.")
                .defineEnum("portalClosingDamageMode", PortalClosingDamageMode.MAX);
        EVIL_MORTY_BYPASSES_WORLD_BORDER = builder
                .comment("Whether the Evil Morty portal gun may create and use portals outside the configured world border.")
                .define("evilMortyBypassesWorldBorder", true);
        PROTOTYPE_OVERLOAD_BREAKS_BLOCKS = builder
                .comment("Whether a Prototype portal gun overload explosion may destroy blocks.")
                .define("prototypeOverloadBreaksBlocks", true);
        ALLOW_CROSS_DIMENSION_PORTALS = builder
                .comment("Whether Rick and Evil Morty portal guns may connect different dimensions.")
                .define("allowCrossDimensionPortals", true);
        // Each entry must be a string that parses as a resource location; the empty default blocks
        // no dimension.
        PORTAL_DIMENSION_BLACKLIST = builder
                .comment("Dimension IDs in which portal endpoints are forbidden, for example minecraft:the_end.")
                .defineListAllowEmpty(
                        "portalDimensionBlacklist",
                        () -> List.of(),
                        value -> value instanceof String id && ResourceLocation.m_135820_(id) != null);
        // Both emitter limits have a floor of 8, and each default sits at the top of its range.
        MAX_SUB_AETHER_EMITTER_RADIUS = builder
                .comment("Maximum configurable radius of a Sub-Aether Emitter.")
                .defineInRange("maxSubAetherEmitterRadius", 1000, 8, 1000);
        MAX_SUPER_AETHER_EMITTER_RADIUS = builder
                .comment("Maximum configurable radius of a Super-Aether Emitter.")
                .defineInRange("maxSuperAetherEmitterRadius", 5000, 8, 5000);
        SPEC = builder.build();
    }

    /**
     * Converts seconds to ticks at 20 per second; the default 30 gives 600, and the largest value,
     * 3600, gives 72,000, well within int.
     */
    public static int maxPortalOpenTicks() {
        return MAX_PORTAL_OPEN_SECONDS.get() * 20;
    }

    public static int maxWaypointsPerPlayer() {
        return MAX_WAYPOINTS_PER_PLAYER.get();
    }

    public static PortalClosingDamageMode portalClosingDamageMode() {
        return PORTAL_CLOSING_DAMAGE_MODE.get();
    }

    public static boolean evilMortyBypassesWorldBorder() {
        return EVIL_MORTY_BYPASSES_WORLD_BORDER.get();
    }

    public static boolean prototypeOverloadBreaksBlocks() {
        return PROTOTYPE_OVERLOAD_BREAKS_BLOCKS.get();
    }

    /**
     * Rejects a pair when either end's dimension is blacklisted, whatever the cross-dimension
     * switch says; otherwise the pair is allowed when crossing is on or both keys are equal. For
     * example, with minecraft:the_end listed, a portal from the End to the End is still refused.
     */
    public static boolean allowsPortalDimensions(
            ResourceKey<Level> source,
            ResourceKey<Level> target) {
        List<? extends String> blacklist = PORTAL_DIMENSION_BLACKLIST.get();
        // Entries are compared as exact strings against each dimension's full namespaced ID.
        if (blacklist.contains(source.m_135782_().toString()) || blacklist.contains(target.m_135782_().toString())) {
            return false;
        }
        return ALLOW_CROSS_DIMENSION_PORTALS.get() || source.equals(target);
    }

    /**
     * Only SUPER_AETHER uses the super limit; every other tier falls back to the sub-emitter
     * limit.
     */
    public static int maxEmitterRadius(EmitterTier tier) {
        return tier == EmitterTier.SUPER_AETHER
                ? MAX_SUPER_AETHER_EMITTER_RADIUS.get()
                : MAX_SUB_AETHER_EMITTER_RADIUS.get();
    }

    private ServerConfig() {
    }
}
