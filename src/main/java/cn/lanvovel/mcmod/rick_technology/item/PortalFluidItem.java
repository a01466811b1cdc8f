package cn.lanvovel.mcmod.rick_technology.item;

import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunTier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Refill item bound to one gun tier. The fluid must be in the main hand and the gun is read from
 * m_21206_. A gun of any other tier is refused with a message.
 */
public final class PortalFluidItem extends Item {
    private final PortalGunTier compatibleTier;

    public PortalFluidItem(PortalGunTier compatibleTier, Properties properties) {
        super(properties);
        this.compatibleTier = compatibleTier;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack fluidStack = player.m_21120_(usedHand);
        // Use from the other hand passes through and does nothing.
        if (usedHand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(fluidStack);
        }
        ItemStack gunStack = player.m_21206_();
        if (!(gunStack.m_41720_() instanceof PortalGunItem gun) || gun.tier() != compatibleTier) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.rick_technology.wrong_refill_pair"), true);
            }
            return InteractionResultHolder.m_19100_(fluidStack);
        }

        // Refilling is only allowed once the gun is down to a tenth of its capacity
        int current = PortalGunData.fluid(gunStack);
        // The floor of 1 keeps the threshold positive. PROTOTYPE fuel 10 gives 1, RICK 100 gives
        // 10 and EVIL_MORTY 150 gives 15.
        int threshold = Math.max(1, compatibleTier.defaultFuelCapacity() / 10);
        if (current > threshold) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237110_("message.rick_technology.refill_too_full",
                        "\u00a76" + threshold), true);
            }
            return InteractionResultHolder.m_19100_(fluidStack);
        }

        // Changes and messages happen only where f_46443_ is false and the player is a
        // ServerPlayer. A refill always sets the gun to full capacity rather than adding to it.
        if (!level.f_46443_ && player instanceof ServerPlayer) {
            PortalGunData.setFluid(gunStack, compatibleTier.defaultFuelCapacity(), compatibleTier);
            // When f_35937_ is set, the fluid is kept and no bottle is returned. Otherwise one
            // fluid is used up and a bottle is handed back. If m_36054_ returns false, the bottle
            // goes to m_36176_. The last fluid is replaced by the bottle in the hand.
            if (!player.m_150110_().f_35937_) {
                fluidStack.m_41774_(1);
                ItemStack bottle = new ItemStack(Items.f_42590_);
                if (fluidStack.m_41619_()) {
                    fluidStack = bottle;
                } else if (!player.m_150109_().m_36054_(bottle)) {
                    player.m_36176_(bottle, false);
                }
            }
            player.m_5661_(Component.m_237110_("message.rick_technology.refill_success",
                    "\u00a7b" + compatibleTier.defaultFuelCapacity()), true);
        }
        return InteractionResultHolder.m_19092_(fluidStack, level.f_46443_);
    }
}
