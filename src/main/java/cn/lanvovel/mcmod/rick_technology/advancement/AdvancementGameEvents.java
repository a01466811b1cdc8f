/*
 * Listens on the Forge bus for block placements and crafting results and turns certain mod blocks
 * and items into advancement grants through ModAdvancements.grant. Both handlers stop unless the
 * entity is a ServerPlayer. Each else-if chain ends at its first match, so one event grants at
 * most one advancement.
 */
package cn.lanvovel.mcmod.rick_technology.advancement;

import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;
import cn.lanvovel.mcmod.rick_technology.registry.ModBlocks;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = RickPortalTechnology.MOD_ID)
public final class AdvancementGameEvents {
    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // Only a ServerPlayer can be passed to grant, so a placement by any other entity, or by
        // none, ends the handler.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The sub-aether and super-aether emitters each map to their own interference advancement,
        // and any other placed block is ignored.
        if (event.getPlacedBlock().m_60713_(ModBlocks.SUB_AETHER_EMITTER.get())) {
            ModAdvancements.grant(player, ModAdvancements.SUB_AETHER_INTERFERENCE);
        } else if (event.getPlacedBlock().m_60713_(ModBlocks.SUPER_AETHER_EMITTER.get())) {
            ModAdvancements.grant(player, ModAdvancements.SUPER_AETHER_INTERFERENCE);
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The crafted stack is checked in order against six mod items, each paired with one
        // advancement key. For example, crafting PORTAL_CORE grants TELEPORTATION_BASICS, and an
        // item not in the list grants nothing.
        ItemStack crafted = event.getCrafting();
        if (crafted.m_150930_(ModItems.AETHER.get())) {
            ModAdvancements.grant(player, ModAdvancements.POWER_OF_AETHER);
        } else if (crafted.m_150930_(ModItems.SPACE_STABILIZER.get())) {
            ModAdvancements.grant(player, ModAdvancements.POWER_OF_SPACE);
        } else if (crafted.m_150930_(ModItems.PORTAL_CORE.get())) {
            ModAdvancements.grant(player, ModAdvancements.TELEPORTATION_BASICS);
        } else if (crafted.m_150930_(ModItems.PROTOTYPE_PORTAL_GUN.get())) {
            ModAdvancements.grant(player, ModAdvancements.MASTER_SPACE);
        } else if (crafted.m_150930_(ModItems.RICK_PORTAL_GUN.get())) {
            ModAdvancements.grant(player, ModAdvancements.MASTER_DIMENSIONS);
        } else if (crafted.m_150930_(ModItems.EVIL_MORTY_PORTAL_GUN.get())) {
            ModAdvancements.grant(player, ModAdvancements.CENTRAL_FINITE_CURVE);
        }
    }

    private AdvancementGameEvents() {
    }
}
