/*
 * Runs an energy-consuming emitter that closes interfering portals within a radius of its center.
 * Its tier is read from the block state, and it sets the capacity, intake, radius limits and cost.
 * Each server tick it pays the radius-based cost when enough energy is stored and redstone allows.
 * It scans for portals only when it switches on or after a change that flags a rescan. On the
 * server side it registers with SubAetherInterference when loaded and unregisters when removed.
 * Energy can only be pushed in through its capability.
 */
package cn.lanvovel.mcmod.rick_technology.block.entity;

import cn.lanvovel.mcmod.rick_technology.config.ServerConfig;
import cn.lanvovel.mcmod.rick_technology.menu.SubAetherEmitterMenu;
import cn.lanvovel.mcmod.rick_technology.portal.PortalPairService;
import cn.lanvovel.mcmod.rick_technology.registry.ModBlockEntities;
import cn.lanvovel.mcmod.rick_technology.registry.ModBlocks;
import cn.lanvovel.mcmod.rick_technology.world.SubAetherInterference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

public final class SubAetherEmitterBlockEntity extends BlockEntity implements MenuProvider, IEnergyStorage {
    private int energy;
    private int radius;
    private boolean active;
    /**
     * Set by loading, a radius or mode change, or switching off; cleared after each interference
     * scan.
     */
    private boolean interferenceScanRequired = true;
    private EmitterRedstoneMode redstoneMode = EmitterRedstoneMode.IGNORED;
    private final LazyOptional<IEnergyStorage> energyHandler = LazyOptional.of(() -> this);

    public SubAetherEmitterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SUB_AETHER_EMITTER.get(), pos, state);
        // tier() reads the block state passed to super, so the default radius matches the block's
        // tier.
        this.radius = tier().defaultRadius();
    }

    public static void serverTick(
            Level level,
            BlockPos pos,
            BlockState state,
            SubAetherEmitterBlockEntity emitter
    ) {
        // Pulls a radius above the current configured maximum back down to it, which also requests
        // a rescan.
        if (emitter.radius > ServerConfig.maxEmitterRadius(emitter.tier())) {
            emitter.setRadius(emitter.radius);
        }
        int cost = emitter.energyCost();
        boolean wasActive = emitter.active;
        // Runs only if stored energy covers the whole cost and the redstone mode allows. The cost
        // is then paid on every active tick.
        emitter.active = emitter.energy >= cost
                && emitter.redstoneMode.allowsOperation(level, pos);
        if (emitter.active) {
            emitter.energy -= cost;
            emitter.setChanged();
            // Portals are closed only on the tick the emitter turns on or after a flagged change,
            // not on every tick.
            if (!wasActive || emitter.interferenceScanRequired) {
                PortalPairService.closeInterferedPortals(
                        level,
                        pos.getCenter(),
                        emitter.radius,
                        emitter.tier().blocksAllPortalGuns()
                );
                emitter.interferenceScanRequired = false;
            }
        } else if (wasActive) {
            // Flagged so that the next activation scans again.
            emitter.interferenceScanRequired = true;
            emitter.setChanged();
        }
    }

    public int radius() {
        return this.radius;
    }

    public boolean active() {
        return this.active;
    }

    public EmitterRedstoneMode redstoneMode() {
        return this.redstoneMode;
    }

    /**
     * Derived from the block state on every call: the super aether emitter block gives
     * SUPER_AETHER, and any other block gives SUB_AETHER.
     */
    public EmitterTier tier() {
        return this.getBlockState().is(ModBlocks.SUPER_AETHER_EMITTER.get())
                ? EmitterTier.SUPER_AETHER
                : EmitterTier.SUB_AETHER;
    }

    public int energyCost() {
        return tier().energyCost(this.radius);
    }

    public void setRadius(int radius) {
        // Clamped between the tier minimum and the configured maximum; for example, 3 becomes 8.
        this.radius = Mth.clamp(radius, tier().minRadius(), ServerConfig.maxEmitterRadius(tier()));
        this.interferenceScanRequired = true;
        setChanged();
    }

    public void setRedstoneMode(EmitterRedstoneMode redstoneMode) {
        this.redstoneMode = redstoneMode;
        this.interferenceScanRequired = true;
        setChanged();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only on the server does it start inactive with a scan pending and register; setRemoved
        // unregisters it.
        if (this.level != null && !this.level.isClientSide) {
            this.active = false;
            this.interferenceScanRequired = true;
            SubAetherInterference.register(this);
        }
    }

    @Override
    public void setRemoved() {
        SubAetherInterference.unregister(this);
        super.setRemoved();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(tier() == EmitterTier.SUPER_AETHER
                ? "container.rick_technology.super_aether_emitter"
                : "container.rick_technology.sub_aether_emitter");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new SubAetherEmitterMenu(containerId, inventory, this);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (capability == ForgeCapabilities.ENERGY) {
            return ForgeCapabilities.ENERGY.orEmpty(capability, energyHandler);
        }
        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyHandler.invalidate();
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        // Clamped to this tier's capacity.
        this.energy = Mth.clamp(tag.getInt("Energy"), 0, tier().capacity());
        this.radius = Mth.clamp(
                tag.getInt("Radius"),
                tier().minRadius(),
                ServerConfig.maxEmitterRadius(tier())
        );
        // A missing Radius reads as 0 and is clamped up to the minimum above, so the tier default
        // replaces it here.
        if (!tag.contains("Radius")) {
            this.radius = tier().defaultRadius();
        }
        this.active = false;
        this.interferenceScanRequired = true;
        // Stored as the ordinal. byId clamps it, so a missing key gives IGNORED.
        this.redstoneMode = EmitterRedstoneMode.byId(tag.getInt("RedstoneMode"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        tag.putInt("Energy", this.energy);
        tag.putInt("Radius", this.radius);
        tag.putInt("RedstoneMode", this.redstoneMode.ordinal());
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // Limited by the request, the tier's intake and the free room. For example, a sub aether
        // emitter holding 1,995,000 and offered 10,000 takes 5,000.
        int received = Math.min(
                Math.min(tier().maxReceive(), Math.max(0, maxReceive)),
                tier().capacity() - this.energy
        );
        if (!simulate && received > 0) {
            this.energy += received;
            setChanged();
        }
        return received;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Stored energy cannot be drawn out.
        return 0;
    }

    @Override
    public int getEnergyStored() {
        return this.energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return tier().capacity();
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        return true;
    }
}
