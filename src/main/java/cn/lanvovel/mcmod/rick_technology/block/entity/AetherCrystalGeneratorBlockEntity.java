/*
 * Runs a fuel-burning generator with a fuel slot and a one-item charge slot for a portal gun. Each
 * server tick it loads at most one fuel item into an internal fuel buffer. It then sends stored
 * energy out, with up to GENERATION_RATE going to the gun. A separate GENERATION_RATE is shared by
 * pushes to adjacent energy handlers and by extractEnergy calls. Last, it moves up to
 * GENERATION_RATE from the buffer into storage. The output counters are tied to the game time, so
 * outside pulls and the generator's own pushes draw on one budget per tick.
 */
package cn.lanvovel.mcmod.rick_technology.block.entity;

import cn.lanvovel.mcmod.rick_technology.advancement.ModAdvancements;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.menu.AetherCrystalGeneratorMenu;
import cn.lanvovel.mcmod.rick_technology.registry.ModBlockEntities;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Exposes itself as an IEnergyStorage that can be drained but never filled from outside.
 */
public final class AetherCrystalGeneratorBlockEntity extends BlockEntity implements MenuProvider, IEnergyStorage {
    public static final int CAPACITY = 2_000_000;
    public static final int GENERATION_RATE = 500;
    /**
     * Equals the energy of one super aether crystal (144,000 ticks × 500), so that crystal only
     * loads into an empty buffer.
     */
    public static final int MAX_FUEL_ENERGY = 72_000_000;
    /**
     * With an interval of 1, the cooldown set after a load is counted back to 0 at the start of
     * the next tick, so at most one fuel item loads per tick.
     */
    public static final int FUEL_LOAD_INTERVAL = 1;
    public static final int FUEL_SLOT = 0;
    public static final int CHARGE_SLOT = 1;

    /**
     * Slot 0 accepts only stacks that fuelTicks rates above zero. Slot 1 accepts only portal guns
     * and holds one.
     */
    private final ItemStackHandler items = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot == FUEL_SLOT
                    ? fuelTicks(stack) > 0
                    : stack.getItem() instanceof PortalGunItem;
        }

        @Override
        public int getSlotLimit(int slot) {
            return slot == CHARGE_SLOT ? 1 : super.getSlotLimit(slot);
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity dirty, so edits made through the handler get saved.
            setChanged();
        }
    };

    /**
     * Hands out this block entity itself as the energy capability; invalidateCaps invalidates it.
     */
    private final LazyOptional<IEnergyStorage> energyHandler = LazyOptional.of(() -> this);
    private int energy;
    private int fuelEnergyRemaining;
    private int fuelLoadCooldown;
    private boolean active;
    /**
     * Game time that the two output counters below belong to; Long.MIN_VALUE makes the first
     * resetOutputCounter call always reset them.
     */
    private long outputTick = Long.MIN_VALUE;
    private int gunOutputThisTick;
    private int externalOutputThisTick;
    /**
     * Player who receives the aether energy advancement on the next tick that generates energy;
     * kept only in memory and cleared once granted.
     */
    @Nullable
    private UUID lastUserId;

    public AetherCrystalGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AETHER_CRYSTAL_GENERATOR.get(), pos, state);
    }

    public static void serverTick(
            Level level,
            BlockPos pos,
            BlockState state,
            AetherCrystalGeneratorBlockEntity generator
    ) {
        // Resets the budgets only when the game time has moved on, so energy already pulled
        // through extractEnergy earlier in this game tick still counts against the external
        // budget.
        generator.resetOutputCounter(level.getGameTime());
        boolean wasActive = generator.active;

        // The cooldown is counted down before the load attempt, so a load made last tick does not
        // block this one.
        if (generator.fuelLoadCooldown > 0) {
            generator.fuelLoadCooldown--;
        }
        generator.ensureFuelLoaded();

        // active is recomputed each tick and ends true only if this tick moves energy from the
        // fuel buffer into storage.
        generator.active = false;
        // Output runs before generation, so energy made this tick is not sent until the next tick.
        if (generator.energy > 0) {
            generator.chargeGun();
            generator.pushToNeighbors();
        }

        if (generator.energy < CAPACITY && generator.fuelEnergyRemaining > 0) {
            // Generation is capped by the rate, the free room and the buffer. For example, with
            // 1,999,800 stored and 10,000 buffered, it adds 200.
            int generated = Math.min(GENERATION_RATE, Math.min(
                    CAPACITY - generator.energy,
                    generator.fuelEnergyRemaining
            ));
            generator.energy += generated;
            generator.fuelEnergyRemaining -= generated;
            generator.active = generated > 0;

            // The id is cleared only after a grant, so an offline user keeps the grant pending for
            // a later generating tick.
            if (generated > 0
                    && level instanceof ServerLevel serverLevel
                    && generator.lastUserId != null) {
                ServerPlayer player = serverLevel.getServer().getPlayerList()
                        .getPlayer(generator.lastUserId);
                if (player != null) {
                    ModAdvancements.grant(player, ModAdvancements.AETHER_ENERGY);
                    generator.lastUserId = null;
                }
            }
            generator.setChanged();
        }
        // Saves a change of state, such as running out of fuel, that the generating branch above
        // does not reach.
        if (wasActive != generator.active) {
            generator.setChanged();
        }
    }

    /**
     * Moves one item from the fuel slot into the buffer once the cooldown is over, but only if the
     * item's whole energy fits under MAX_FUEL_ENERGY.
     */
    private void ensureFuelLoaded() {
        if (this.fuelLoadCooldown > 0) {
            return;
        }

        ItemStack fuel = this.items.getStackInSlot(FUEL_SLOT);
        int addedEnergy = fuelEnergy(fuel);
        // The room check is written as remaining > MAX - added so it cannot overflow. For example,
        // with 70,000,000 buffered, an aether crystal (6,000,000) waits, because 70,000,000 >
        // 66,000,000.
        if (fuel.isEmpty() || addedEnergy <= 0 || this.fuelEnergyRemaining > MAX_FUEL_ENERGY - addedEnergy) {
            return;
        }

        // Shrinks the handler's own stack in place, which skips onContentsChanged, so setChanged
        // is called explicitly.
        fuel.shrink(1);
        this.fuelEnergyRemaining += addedEnergy;
        this.fuelLoadCooldown = FUEL_LOAD_INTERVAL;
        setChanged();
    }

    /**
     * Ticks of generation per item: 12,000 for an aether crystal, 48,000 for a sub aether crystal,
     * 144,000 for a super aether crystal and 0 for anything else. The same value decides what the
     * fuel slot accepts.
     */
    public static int fuelTicks(ItemStack stack) {
        if (stack.is(ModItems.AETHER_CRYSTAL.get())) {
            return 3 * 4000;
        }
        if (stack.is(ModItems.SUB_AETHER_CRYSTAL.get())) {
            return 3 * 4 * 4000;
        }
        if (stack.is(ModItems.SUPER_AETHER_CRYSTAL.get())) {
            return 6 * 6 * 4000;
        }
        return 0;
    }

    /**
     * Converts ticks to energy at GENERATION_RATE; for example, 12,000 ticks give 6,000,000.
     */
    public static int fuelEnergy(ItemStack stack) {
        return fuelTicks(stack) * GENERATION_RATE;
    }

    /**
     * Offers the gun in the charge slot whatever is left of this tick's gun budget; a stack
     * without an energy capability is skipped.
     */
    private void chargeGun() {
        ItemStack stack = this.items.getStackInSlot(CHARGE_SLOT);
        IEnergyStorage storage = stack.getCapability(ForgeCapabilities.ENERGY).orElse(null);
        if (storage == null) {
            return;
        }

        int available = Math.min(this.energy, GENERATION_RATE - this.gunOutputThisTick);
        // Only the amount the gun reports as accepted is taken from storage.
        int sent = storage.receiveEnergy(available, false);
        if (sent > 0) {
            this.energy -= sent;
            this.gunOutputThisTick += sent;
            setChanged();
        }
    }

    /**
     * Visits the six sides in Direction order and stops once the external budget or stored energy
     * is used up. Each neighbour is asked for its capability on the side facing this block.
     */
    private void pushToNeighbors() {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }

        for (Direction direction : Direction.values()) {
            int available = availableExternalOutput();
            if (available <= 0) {
                return;
            }

            BlockEntity neighbor = serverLevel.getBlockEntity(this.worldPosition.relative(direction));
            if (neighbor == null) {
                continue;
            }
            IEnergyStorage target = neighbor
                    .getCapability(ForgeCapabilities.ENERGY, direction.getOpposite())
                    .orElse(null);
            if (target == null || !target.canReceive()) {
                continue;
            }
            // consumeExternalOutput clamps the reported amount again, so a neighbour claiming more
            // than it was offered cannot overdraw.
            consumeExternalOutput(target.receiveEnergy(available, false));
        }
    }

    /**
     * Energy still sendable to outside handlers this tick. For example, after a neighbour pulled
     * 300, it is min(energy, 200).
     */
    private int availableExternalOutput() {
        return Math.min(this.energy, Math.max(0, GENERATION_RATE - this.externalOutputThisTick));
    }

    private void consumeExternalOutput(int amount) {
        amount = Math.min(amount, availableExternalOutput());
        if (amount <= 0) {
            return;
        }

        this.energy -= amount;
        this.externalOutputThisTick += amount;
        setChanged();
    }

    private void resetOutputCounter(long gameTime) {
        if (this.outputTick == gameTime) {
            return;
        }

        this.outputTick = gameTime;
        this.gunOutputThisTick = 0;
        this.externalOutputThisTick = 0;
    }

    public ItemStackHandler items() {
        return this.items;
    }

    /**
     * Remaining over MAX_FUEL_ENERGY gives the fuel fraction.
     */
    public int fuelEnergyRemaining() {
        return this.fuelEnergyRemaining;
    }

    public int fuelEnergyTotal() {
        return MAX_FUEL_ENERGY;
    }

    public boolean active() {
        return this.active;
    }

    /**
     * Sets stored and buffered energy within their limits and clears the cooldown, so a fuel item
     * can load on the next tick.
     */
    public void restoreStoredState(int storedEnergy, int fuelEnergy) {
        this.energy = Mth.clamp(storedEnergy, 0, CAPACITY);
        this.fuelEnergyRemaining = Mth.clamp(fuelEnergy, 0, MAX_FUEL_ENERGY);
        this.fuelLoadCooldown = 0;
        setChanged();
    }

    public void recordUser(ServerPlayer player) {
        this.lastUserId = player.getUUID();
    }

    /**
     * Builds a new SimpleContainer of the same size holding the handler's current stacks, slot by
     * slot.
     */
    public SimpleContainer asContainer() {
        SimpleContainer container = new SimpleContainer(this.items.getSlots());
        for (int slot = 0; slot < this.items.getSlots(); slot++) {
            container.setItem(slot, this.items.getStackInSlot(slot));
        }
        return container;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rick_technology.aether_crystal_generator");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new AetherCrystalGeneratorMenu(id, inventory, this);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        // The side is ignored, so every side, and a null side, gets the same energy handler.
        if (capability == ForgeCapabilities.ENERGY) {
            return ForgeCapabilities.ENERGY.orEmpty(capability, energyHandler);
        }
        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidated so that code holding the capability stops using this block entity.
        energyHandler.invalidate();
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        this.energy = Mth.clamp(tag.getInt("Energy"), 0, CAPACITY);
        if (tag.contains("FuelEnergy")) {
            this.fuelEnergyRemaining = Mth.clamp(tag.getInt("FuelEnergy"), 0, MAX_FUEL_ENERGY);
        } else {
            // Without FuelEnergy, a BurnTime tick count is converted at GENERATION_RATE per tick.
            // The math is done in long and capped, so 100 ticks give 50,000 and huge values stop
            // at MAX_FUEL_ENERGY.
            this.fuelEnergyRemaining = (int) Math.min(
                    (long) Math.max(0, tag.getInt("BurnTime")) * GENERATION_RATE,
                    MAX_FUEL_ENERGY
            );
        }
        // Clamped into 0..FUEL_LOAD_INTERVAL; a missing key gives 0, so fuel may load on the first
        // tick.
        this.fuelLoadCooldown = Mth.clamp(tag.getInt("FuelLoadCooldown"), 0, FUEL_LOAD_INTERVAL);
        this.items.deserializeNBT(tag.getCompound("Inventory"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        tag.putInt("Energy", this.energy);
        tag.putInt("FuelEnergy", this.fuelEnergyRemaining);
        tag.putInt("FuelLoadCooldown", this.fuelLoadCooldown);
        tag.put("Inventory", this.items.serializeNBT());
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // Accepts nothing; energy only comes from fuel.
        return 0;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Reset here too, because another block may pull energy before this generator's own tick
        // in a new game tick.
        if (this.level != null) {
            resetOutputCounter(this.level.getGameTime());
        }

        // A negative request counts as 0. A simulated call reports the same amount without taking
        // it.
        int extracted = Math.min(Math.max(0, maxExtract), availableExternalOutput());
        if (!simulate) {
            consumeExternalOutput(extracted);
        }
        return extracted;
    }

    @Override
    public int getEnergyStored() {
        return this.energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return CAPACITY;
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return false;
    }
}
