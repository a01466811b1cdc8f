/*
 * Holds the path names of the mod's advancements and a helper that completes one for a player.
 * grant turns a path into a namespaced id through RickPortalTechnology.id, looks the advancement
 * up through player.f_8924_, and then awards each criterion listed by the player's progress
 * object. This leaves the advancement complete however many criteria it has.
 */
package cn.lanvovel.mcmod.rick_technology.advancement;

import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ModAdvancements {
    /**
     * Each constant is only a path. grant adds the MOD_ID namespace, so a constant must match an
     * advancement loaded under that path, or grant just logs a warning.
     */
    public static final String POWER_OF_AETHER = "power_of_aether";
    public static final String POWER_OF_SPACE = "power_of_space";
    public static final String TELEPORTATION_BASICS = "teleportation_basics";
    public static final String MASTER_SPACE = "master_space";
    public static final String SPACE_TELEPORTATION = "space_teleportation";
    public static final String MASTER_DIMENSIONS = "master_dimensions";
    public static final String INTERDIMENSIONAL_TELEPORTATION = "interdimensional_teleportation";
    public static final String CENTRAL_FINITE_CURVE = "central_finite_curve";
    public static final String SEASON_5_EPISODE_10 = "season_5_episode_10";
    public static final String FOOLS_RUSH_IN = "fools_rush_in";
    public static final String SEASON_9_EPISODE_6 = "season_9_episode_6";
    public static final String TERMINAL_VELOCITY = "terminal_velocity";
    public static final String BREAK_FINITE_CURVE = "break_finite_curve";
    public static final String AETHER_ENERGY = "aether_energy";
    public static final String SUB_AETHER_INTERFERENCE = "sub_aether_interference";
    public static final String SUPER_AETHER_INTERFERENCE = "super_aether_interference";

    public static void grant(ServerPlayer player, String path) {
        ResourceLocation id = RickPortalTechnology.id(path);
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        // A path with no loaded advancement is logged and skipped rather than thrown, so the event
        // handlers that call grant keep running.
        if (advancement == null) {
            RickPortalTechnology.LOGGER.warn("Cannot grant missing advancement {}", id);
            return;
        }
        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        // Each criterion yielded by progress.m_8219_() is awarded in turn against the same
        // advancement.
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    private ModAdvancements() {
    }
}
