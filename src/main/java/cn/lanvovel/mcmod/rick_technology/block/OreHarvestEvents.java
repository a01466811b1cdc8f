/*
 * Overrides the harvest check for the super aether ore and leaves the event untouched for every
 * other block. Harvesting is allowed only when the main-hand item is a TieredItem whose tier value
 * from m_6604_ is at least that of Tiers.NETHERITE. A non-tiered item, or an empty hand, sets it
 * to false.
 */
package cn.lanvovel.mcmod.rick_technology.block;

import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;
import cn.lanvovel.mcmod.rick_technology.registry.ModBlocks;

import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = RickPortalTechnology.MOD_ID)
public final class OreHarvestEvents {
    @SubscribeEvent
    public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
        if (!event.getTargetBlock().m_60713_(ModBlocks.SUPER_AETHER_ORE.get())) {
            return;
        }
        boolean netheriteOrBetter = event.getEntity().m_21205_().m_41720_() instanceof TieredItem tiered
                && tiered.m_43314_().m_6604_() >= Tiers.NETHERITE.m_6604_();
        event.setCanHarvest(netheriteOrBetter);
    }

    private OreHarvestEvents() {
    }
}
