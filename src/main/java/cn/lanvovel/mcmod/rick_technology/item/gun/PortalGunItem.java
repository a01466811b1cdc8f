/*
 * Portal gun item of a single tier. Using it from the main hand on the server opens the portal gun
 * menu, seeded with the target and source portal distance read from the stack. The off hand opens
 * nothing, which leaves the gun there for PortalFluidItem while the fluid is used from the main
 * hand. The tooltip reports stored energy and portal fluid against the tier's capacities, followed
 * by the tier's text lines.
 */
package cn.lanvovel.mcmod.rick_technology.item.gun;

import cn.lanvovel.mcmod.rick_technology.menu.PortalGunMenu;
import cn.lanvovel.mcmod.rick_technology.util.EnergyFormat;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class PortalGunItem extends Item {
    private final PortalGunTier tier;

    public PortalGunItem(PortalGunTier tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public PortalGunTier tier() {
        return tier;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        if (usedHand == InteractionHand.OFF_HAND) {
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // Both values are read once here and captured by the lambda, so the menu gets a
            // snapshot; when no usable dimension is saved, the location taken from the current
            // level stands in.
            PortalGunData.Target menuTarget = PortalGunData.target(stack, level.m_46472_().m_135782_());
            int sourcePortalDistance = PortalGunData.sourcePortalDistance(stack);
            serverPlayer.m_5893_(new SimpleMenuProvider(
                    (id, inventory, ignored) -> new PortalGunMenu(id, inventory, usedHand, menuTarget, sourcePortalDistance),
                    Component.m_237115_("container.rick_technology.portal_gun")
            ));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The key prefix comes from the tier's item id, e.g. PROTOTYPE gives
        // item.rick_technology.prototype_portal_gun.tooltip., to which profile, status, range and
        // overload are appended.
        String tooltipKey = "item.rick_technology." + tier.itemId() + ".tooltip.";
        String usesColour = tier == PortalGunTier.EVIL_MORTY ? "\u00a76" : "\u00a7b";
        tooltipComponents.add(Component.m_237110_(
                "tooltip.rick_technology.energy",
                "\u00a7a" + EnergyFormat.compact(PortalGunData.energy(stack)),
                "\u00a7a" + EnergyFormat.compact(tier.defaultEnergyCapacity())
        ));
        tooltipComponents.add(Component.m_237110_(
                "tooltip.rick_technology.portal_uses." + tier.itemId(),
                usesColour + PortalGunData.fluid(stack),
                usesColour + tier.defaultFuelCapacity()
        ));
        tooltipComponents.add(Component.m_237115_(tooltipKey + "profile"));
        tooltipComponents.add(Component.m_237115_(tooltipKey + "status"));
        // Only PROTOTYPE shows a range line (2,000) and an overload line; the other tiers' range
        // is Integer.MAX_VALUE.
        if (tier == PortalGunTier.PROTOTYPE) {
            tooltipComponents.add(Component.m_237110_(tooltipKey + "range", "\u00a77" + tier.defaultMaxRange()));
            tooltipComponents.add(Component.m_237115_(tooltipKey + "overload"));
        }
    }
}
