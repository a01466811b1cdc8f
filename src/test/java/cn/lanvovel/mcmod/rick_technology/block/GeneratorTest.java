/*
 * Drives the aether crystal generator on a running server: how it hands energy to neighbours and
 * to a charging item, what breaking it drops and keeps, how fuel crystals load under the fuel
 * bound, and how older saves convert. EmitterTest also uses AT and breakBlock. chargedGenerator
 * builds an item whose tags the placed block restores. The figures follow from a 2,000,000 FE
 * store, a 72,000,000 FE fuel bound and a budget of 500 FE per tick.
 */
package cn.lanvovel.mcmod.rick_technology.block;

import static cn.lanvovel.mcmod.rick_technology.GameTest.place;
import static cn.lanvovel.mcmod.rick_technology.GameTest.tick;
import static cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity.CHARGE_SLOT;
import static cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity.FUEL_SLOT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity;
import cn.lanvovel.mcmod.rick_technology.block.entity.SubAetherEmitterBlockEntity;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;
import cn.lanvovel.mcmod.rick_technology.util.NbtKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.PlayerActions;

class GeneratorTest {
    /**
     * The tests also place blocks above and east of this position.
     */
    static final BlockPos AT = new BlockPos(3, 64, 3);
    private MinecraftServer server;
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void boot() throws IOException {
        server = GameTest.start();
        player = server.login("Player");
        level = server.m_129783_();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** The player breaks the block at pos with a diamond pickaxe; returns and clears the dropped stacks. */
    static List<ItemStack> breakBlock(ServerPlayer player, BlockPos pos) {
        // A diamond pickaxe in hand lets the break harvest the block so it drops items.
        player.m_150109_().setItem(player.m_150109_().selected, new ItemStack(Items.DIAMOND_PICKAXE));
        PlayerActions.breakBlock(player, pos);
        List<ItemStack> drops = new ArrayList<>();
        // The entity map is copied before the loop because each item entity is removed inside it;
        // removing them keeps a later call from seeing old drops.
        for (Entity entity : List.copyOf(((ServerLevel) player.m_9236_()).entities().values())) {
            if (entity instanceof ItemEntity item) {
                drops.add(item.getItem());
                item.m_146870_();
            }
        }
        return drops;
    }

    /** A generator item carrying stored energy and fuel, as one broken with a charge drops. */
    static ItemStack chargedGenerator(int energy, int fuel) {
        ItemStack stack = new ItemStack(ModItems.AETHER_CRYSTAL_GENERATOR.get());
        // Writes the same two tag keys that a broken charged generator carries, so placing this
        // stack restores that energy and fuel.
        stack.m_41784_().putInt(NbtKeys.GENERATOR_ENERGY, energy);
        stack.m_41784_().putInt(NbtKeys.GENERATOR_FUEL_ENERGY, fuel);
        return stack;
    }

    private static ItemStack find(List<ItemStack> stacks, Item item) {
        return stacks.stream().filter(stack -> stack.m_150930_(item)).findFirst().orElseThrow();
    }

    @Test
    void feedsNeighboursFromOneBudgetAndAcceptsNothing() {
        AetherCrystalGeneratorBlockEntity generator = place(player, chargedGenerator(2_000_000, 0), AT);
        SubAetherEmitterBlockEntity above = place(player, new ItemStack(ModItems.SUB_AETHER_EMITTER.get()), AT.relative(Direction.UP));
        SubAetherEmitterBlockEntity east = place(player, new ItemStack(ModItems.SUB_AETHER_EMITTER.get()), AT.relative(Direction.EAST));
        IEnergyStorage output = level.m_7702_(AT).getCapability(ForgeCapabilities.ENERGY, Direction.EAST).orElse(null);
        // The output face refuses input but can be drawn from.
        assertEquals(0, output.receiveEnergy(1_000, false));
        assertFalse(output.canReceive());
        // A simulated 300 leaves storage untouched, then real draws of 300 and 200 use up the 500
        // budget.
        assertEquals(300, output.extractEnergy(300, true));
        assertEquals(2_000_000, generator.getEnergyStored());
        assertEquals(300, output.extractEnergy(300, false));
        assertEquals(200, output.extractEnergy(300, false));

        // During the tick the generator pushes its whole 500 to the emitter above and none east,
        // so a draw after the tick gets 0; storage is 1,000 lower, counting the earlier 300 and
        // 200.
        tick(server, 1);
        assertEquals(500, above.getEnergyStored());
        assertEquals(0, east.getEnergyStored());
        assertEquals(0, output.extractEnergy(100, false));
        assertEquals(2_000_000 - 1_000, generator.getEnergyStored());
        tick(server, 1);
        assertEquals(2_000_000 - 1_500, generator.getEnergyStored());
    }

    @Test
    void breakingKeepsTheChargeAndDropsTheSlots() {
        AetherCrystalGeneratorBlockEntity generator = place(player, new ItemStack(ModItems.AETHER_CRYSTAL_GENERATOR.get()), AT);
        generator.items().setStackInSlot(FUEL_SLOT, new ItemStack(ModItems.AETHER_CRYSTAL.get(), 3));
        generator.items().setStackInSlot(CHARGE_SLOT, new ItemStack(ModItems.PROTOTYPE_PORTAL_GUN.get()));
        // After two ticks, two of the three crystals have loaded at 6,000,000 FE each and 1,000 FE
        // has been generated; 500 went into the gun and 500 stays stored, leaving 12,000,000 -
        // 1,000 = 11,999,000 fuel.
        tick(server, 2);
        // The handle is taken before breaking, to check that breaking empties it.
        var handle = generator.getCapability(ForgeCapabilities.ENERGY, Direction.EAST);
        List<ItemStack> drops = breakBlock(player, AT);
        assertFalse(handle.isPresent());
        assertEquals(3, drops.size());
        assertEquals(1, find(drops, ModItems.AETHER_CRYSTAL.get()).m_41613_());
        assertEquals(500, find(drops, ModItems.PROTOTYPE_PORTAL_GUN.get()).m_41783_().getInt(NbtKeys.GUN_ENERGY));
        ItemStack dropped = find(drops, ModItems.AETHER_CRYSTAL_GENERATOR.get());
        assertEquals(500, dropped.m_41783_().getInt(NbtKeys.GENERATOR_ENERGY));
        assertEquals(11_999_000, dropped.m_41783_().getInt(NbtKeys.GENERATOR_FUEL_ENERGY));
        // The tooltip shows fuel in millions with two decimals, so 11,999,000 reads as 12.00 M.
        assertEquals(List.of("Energy: §a500 / §a2.00 M FE", "Fuel: §b12.00 M / §b72.00 M FE"),
                dropped.getTooltipLines(level).stream().map(Component::getString).toList());

        AetherCrystalGeneratorBlockEntity replaced = place(player, dropped, AT);
        assertEquals(500, replaced.getEnergyStored());
        assertEquals(11_999_000, replaced.fuelEnergyRemaining());
        // Values above the bounds are clamped on placement: energy to 2,000,000 and fuel to
        // 72,000,000.
        AetherCrystalGeneratorBlockEntity clamped = place(player, chargedGenerator(3_000_000, 80_000_000), AT.relative(Direction.UP));
        assertEquals(2_000_000, clamped.getEnergyStored());
        assertEquals(72_000_000, clamped.fuelEnergyRemaining());

        place(player, new ItemStack(ModItems.AETHER_CRYSTAL_GENERATOR.get()), AT.relative(Direction.EAST));
        // A generator with no charge or fuel drops a plain item with no tag at all.
        ItemStack plain = breakBlock(player, AT.relative(Direction.EAST)).get(0);
        assertEquals(ModItems.AETHER_CRYSTAL_GENERATOR.get(), plain.m_41720_());
        assertNull(plain.m_41783_());
    }

    @Test
    void fuelLoadsOnlyWhileItFitsUnderTheBound() {
        // 66,000,500 fuel plus one 6,000,000 crystal would exceed 72,000,000, so the first tick
        // only burns 500; at 66,000,000 the crystal fits exactly, and the second tick loads it and
        // burns 500 again.
        AetherCrystalGeneratorBlockEntity generator = place(player, chargedGenerator(0, 66_000_500), AT);
        generator.items().setStackInSlot(FUEL_SLOT, new ItemStack(ModItems.AETHER_CRYSTAL.get(), 2));
        tick(server, 1);
        assertEquals(66_000_000, generator.fuelEnergyRemaining());
        tick(server, 1);
        assertEquals(72_000_000 - 500, generator.fuelEnergyRemaining());
        assertEquals(1, generator.items().getStackInSlot(FUEL_SLOT).m_41613_());

        // With 500 fuel the super crystal does not fit, so only the 500 burns; from 0 it loads,
        // and 72,000,000 - 500 remains, so one super crystal fills the whole bound.
        generator.restoreStoredState(0, 500);
        generator.items().setStackInSlot(FUEL_SLOT, new ItemStack(ModItems.SUPER_AETHER_CRYSTAL.get()));
        tick(server, 1);
        assertEquals(0, generator.fuelEnergyRemaining());
        tick(server, 1);
        assertEquals(72_000_000 - 500, generator.fuelEnergyRemaining());
        assertTrue(generator.items().getStackInSlot(FUEL_SLOT).m_41619_());

        // Generation stops at the 2,000,000 capacity.
        generator.restoreStoredState(1_999_800, 1_000);
        tick(server, 1);
        assertEquals(2_000_000, generator.getEnergyStored());
        assertEquals(800, generator.fuelEnergyRemaining());
    }

    @Test
    void gunAndNeighboursDrawFromSeparateBudgets() {
        // Charging the gun and pushing to the neighbour each take 500 in one tick, so storage
        // falls by 1,000.
        AetherCrystalGeneratorBlockEntity generator = place(player, chargedGenerator(2_000_000, 0), AT);
        SubAetherEmitterBlockEntity above = place(player, new ItemStack(ModItems.SUB_AETHER_EMITTER.get()), AT.relative(Direction.UP));
        ItemStack gun = new ItemStack(ModItems.RICK_PORTAL_GUN.get());
        generator.items().setStackInSlot(CHARGE_SLOT, gun);
        tick(server, 1);
        assertEquals(500, gun.m_41783_().getInt(NbtKeys.GUN_ENERGY));
        assertEquals(500, above.getEnergyStored());
        assertEquals(2_000_000 - 1_000, generator.getEnergyStored());
    }

    @Test
    void loadsAnOldSaveWithBurnTimeInTicks() {
        AetherCrystalGeneratorBlockEntity generator = place(player, new ItemStack(ModItems.AETHER_CRYSTAL_GENERATOR.get()), AT);
        // Builds a save in the older layout, with BurnTime in ticks and no FuelEnergy.
        ItemStackHandler inventory = new ItemStackHandler(2);
        inventory.setStackInSlot(FUEL_SLOT, new ItemStack(ModItems.SUB_AETHER_CRYSTAL.get(), 5));
        CompoundTag save = new CompoundTag();
        save.putInt("Energy", 3_000_000);
        save.putInt("BurnTime", 200);
        save.put("Inventory", inventory.serializeNBT());
        generator.load(save);
        assertEquals(2_000_000, generator.getEnergyStored());
        // Each remaining burn tick converts to 500 FE: 200 ticks give 100,000, and 200,000 ticks
        // would give 100,000,000, which is clamped to 72,000,000.
        assertEquals(200 * 500, generator.fuelEnergyRemaining());
        assertEquals(5, generator.items().getStackInSlot(FUEL_SLOT).m_41613_());
        assertEquals(ModItems.SUB_AETHER_CRYSTAL.get(), generator.items().getStackInSlot(FUEL_SLOT).m_41720_());

        save.putInt("BurnTime", 200_000);
        generator.load(save);
        assertEquals(72_000_000, generator.fuelEnergyRemaining());
        // Once FuelEnergy is present, it wins over BurnTime.
        save.putInt("FuelEnergy", 1_234);
        generator.load(save);
        assertEquals(1_234, generator.fuelEnergyRemaining());
    }
}
