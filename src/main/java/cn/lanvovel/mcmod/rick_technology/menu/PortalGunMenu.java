/*
 * Backs the portal gun screen for a gun held in one hand, with no item slots, and exposes the
 * gun's tier, target, portal distance, energy and fluid. The server reads energy live from the
 * held stack through a split data pair and pushes fluid into a plain data slot before each sync.
 * The client starts both from the stack it sees. The menu stays valid only while that hand holds a
 * gun of the same tier.
 */
package cn.lanvovel.mcmod.rick_technology.menu;

import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunTier;
import cn.lanvovel.mcmod.rick_technology.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

public final class PortalGunMenu extends AbstractContainerMenu {
    private final Inventory inventory;
    private final InteractionHand hand;
    private final PortalGunTier tier;
    private final PortalGunData.Target initialTarget;
    private final int initialSourcePortalDistance;
    private final SplitIntData energyData;
    private final DataSlot fluidData = DataSlot.m_39401_();

    public PortalGunMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // The client always uses the main hand and reads target and distance from the stack held
        // there, with the target keyed by the current level's dimension.
        this(
            id,
            inventory,
            InteractionHand.MAIN_HAND,
            PortalGunData.target(inventory.f_35978_.m_21205_(), inventory.f_35978_.m_9236_().m_46472_().m_135782_()),
            PortalGunData.sourcePortalDistance(inventory.f_35978_.m_21205_())
        );
    }

    public PortalGunMenu(
        int id,
        Inventory inventory,
        InteractionHand hand,
        PortalGunData.Target initialTarget,
        int initialSourcePortalDistance
    ) {
        super(ModMenus.PORTAL_GUN.get(), id);
        this.inventory = inventory;
        this.hand = hand;
        var stack = inventory.f_35978_.m_21120_(hand);
        // A hand holding no gun falls back to the PROTOTYPE tier.
        tier = stack.m_41720_() instanceof PortalGunItem gun ? gun.tier() : PortalGunTier.PROTOTYPE;
        this.initialTarget = initialTarget;
        // Clamps the distance, so a value below MIN_SOURCE_PORTAL_DISTANCE becomes that minimum
        // and one above MAX becomes that maximum.
        this.initialSourcePortalDistance = Math.max(PortalGunData.MIN_SOURCE_PORTAL_DISTANCE, Math.min(initialSourcePortalDistance, PortalGunData.MAX_SOURCE_PORTAL_DISTANCE));
        // On the client branch, energy starts from the stack's stored value. On the server, the
        // lambda looks up the hand's current stack each time, so a swapped item is reflected.
        energyData = inventory.f_35978_.m_9236_().f_46443_
            ? SplitIntData.client(PortalGunData.energy(stack))
            : SplitIntData.server(() -> PortalGunData.energy(inventory.f_35978_.m_21120_(hand)));
        m_38895_(energyData.lowSlot());
        m_38895_(energyData.highSlot());
        m_38895_(fluidData).m_6422_(PortalGunData.fluid(stack));
    }

    public InteractionHand hand() { return hand; }
    public PortalGunTier tier() { return tier; }
    public PortalGunData.Target initialTarget() { return initialTarget; }
    public int initialSourcePortalDistance() { return initialSourcePortalDistance; }
    public int energy() { return energyData.get(); }
    public int fluid() { return fluidData.m_6501_(); }

    @Override
    public void m_38946_() {
        // Only on the server is fluid refreshed from the hand, before super, so this pass sends
        // the new value.
        if (!inventory.f_35978_.m_9236_().f_46443_) {
            var gunStack = inventory.f_35978_.m_21120_(hand);
            fluidData.m_6422_(PortalGunData.fluid(gunStack));
        }
        super.m_38946_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // There are no slots, so shift-click moves nothing.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Closes if the hand no longer holds a gun or holds one of a different tier.
        return player.m_21120_(hand).m_41720_() instanceof PortalGunItem gun && gun.tier() == tier;
    }
}
