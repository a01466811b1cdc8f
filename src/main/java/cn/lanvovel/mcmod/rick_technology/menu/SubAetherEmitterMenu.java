/*
 * Backs the screen of a sub-aether emitter, syncing energy, radius, energy cost, active state and
 * redstone mode without any item slots. The server builds it from the block entity, with read-only
 * data slots that query it live. The client builds a placeholder and then receives position, tier,
 * radius and redstone mode through setClientOpenData. Both sides register data slots in one order:
 * energy low and high, radius, cost low and high, active, redstone mode.
 */
package cn.lanvovel.mcmod.rick_technology.menu;

import cn.lanvovel.mcmod.rick_technology.block.entity.EmitterTier;
import cn.lanvovel.mcmod.rick_technology.block.entity.SubAetherEmitterBlockEntity;
import cn.lanvovel.mcmod.rick_technology.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

public final class SubAetherEmitterMenu extends AbstractContainerMenu {
    private BlockPos pos;
    private final SplitIntData energyData;
    private final DataSlot radiusData;
    private final SplitIntData costData;
    private final DataSlot activeData;
    private final DataSlot redstoneModeData;
    /**
     * Mutable because the client learns the real tier only after construction.
     */
    private EmitterTier tier;

    public SubAetherEmitterMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // Client placeholder with tier SUB_AETHER, replaced along with the other open data by
        // setClientOpenData.
        this(id, inventory, BlockPos.f_121853_, null, 0, 0, EmitterTier.SUB_AETHER);
    }

    public void setClientOpenData(BlockPos pos, int tier, int radius, int redstoneMode) {
        this.pos = pos;
        // Converts the numeric tier id through EmitterTier.byId.
        this.tier = EmitterTier.byId(tier);
        if (radiusData != null) {
            radiusData.m_6422_(radius);
        }
        if (redstoneModeData != null) {
            redstoneModeData.m_6422_(redstoneMode);
        }
    }

    public SubAetherEmitterMenu(int id, Inventory inventory, SubAetherEmitterBlockEntity emitter) {
        this(id, inventory, emitter.m_58899_(), emitter, emitter.radius(), emitter.redstoneMode().ordinal(), emitter.tier());
    }

    private SubAetherEmitterMenu(
        int id,
        Inventory inventory,
        BlockPos pos,
        SubAetherEmitterBlockEntity emitter,
        int initialRadius,
        int initialRedstoneMode,
        EmitterTier tier
    ) {
        super(ModMenus.SUB_AETHER_EMITTER.get(), id);
        this.pos = pos;
        this.tier = tier;
        energyData = emitter == null ? SplitIntData.client(0) : SplitIntData.server(emitter::getEnergyStored);
        m_38895_(energyData.lowSlot());
        m_38895_(energyData.highSlot());
        radiusData = m_38895_(getter(emitter, 1));
        costData = emitter == null ? SplitIntData.client(0) : SplitIntData.server(emitter::energyCost);
        m_38895_(costData.lowSlot());
        m_38895_(costData.highSlot());
        activeData = m_38895_(getter(emitter, 3));
        redstoneModeData = m_38895_(getter(emitter, 4));
        // On the client, radius and mode are seeded so the screen shows them before the first
        // sync.
        if (emitter == null) {
            radiusData.m_6422_(initialRadius);
            redstoneModeData.m_6422_(initialRedstoneMode);
        }
    }

    /**
     * The index selects the value: 1 is the radius, 3 the active flag, and any other index the
     * redstone mode's ordinal.
     */
    private static DataSlot getter(SubAetherEmitterBlockEntity emitter, int index) {
        if (emitter == null) {
            return DataSlot.m_39401_();
        }
        return new DataSlot() {
            @Override
            public int m_6501_() {
                return switch (index) {
                    case 1 -> emitter.radius();
                    case 3 -> emitter.active() ? 1 : 0;
                    default -> emitter.redstoneMode().ordinal();
                };
            }

            @Override
            public void m_6422_(int value) { }
        };
    }

    public BlockPos pos() { return pos; }

    public int energy() { return energyData.get(); }
    public int radius() { return radiusData.m_6501_(); }
    public int energyCost() { return costData.get(); }
    public boolean active() { return activeData.m_6501_() != 0; }
    public int redstoneMode() { return redstoneModeData.m_6501_(); }
    public EmitterTier tier() { return tier; }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Stays open only while an emitter of the same tier is at pos and the player is within the
        // same 64 limit on the m_20275_ value.
        return player.m_9236_().m_7702_(pos) instanceof SubAetherEmitterBlockEntity emitter
            && emitter.tier() == tier
            && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }
}
