/*
 * Exercises the Aether Crystal Generator's menu and screen by clicking slots where the screen
 * draws them. Fuel and guns are moved in by plain click and shift-click, then the server is ticked
 * to check the energy made, the fuel left, the values the client menu reports, the rendered
 * screen, and charging of a gun. Menu slot 0 is fuel and slot 1 charges a gun; as open fills them,
 * menu slots 2 onward are inventory slots 9 onward.
 */
package cn.lanvovel.mcmod.rick_technology.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity;
import cn.lanvovel.mcmod.rick_technology.client.screen.AetherCrystalGeneratorScreen;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;
import cn.lanvovel.mcmod.rick_technology.util.NbtKeys;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.Test;

import standin.ClientInput;
import standin.PlayerActions;

class GeneratorMenuTest {
    private static final BlockPos POS = new BlockPos(2, 64, 0);
    private ServerPlayer player;

    /** Places a generator from its item, puts the stacks into inventory slots 9 on, and uses the generator. */
    private AetherCrystalGeneratorMenu open(MinecraftServer server, ItemStack... stacks) {
        player = server.login("Player");
        player.m_150109_().setItem(0, new ItemStack(ModItems.AETHER_CRYSTAL_GENERATOR.get()));
        PlayerActions.placeBlock(player, InteractionHand.MAIN_HAND, POS);
        for (int index = 0; index < stacks.length; index++) {
            // Stack i goes to inventory slot 9 + i, which appears as menu slot 2 + i.
            player.m_150109_().setItem(9 + index, stacks[index]);
        }
        PlayerActions.useBlock(player, POS, Direction.UP);
        return assertInstanceOf(AetherCrystalGeneratorScreen.class, Minecraft.m_91087_().f_91080_).m_6262_();
    }

    /** A click on the slot of the menu where the screen draws it (the 260 x 202 panel is centred). */
    private static void click(AetherCrystalGeneratorMenu menu, int index, boolean shift) {
        var slot = menu.f_38839_.get(index);
        // The panel corner plus the slot's offset, plus 8 px to aim inside the slot.
        int x = (Minecraft.WIDTH - 260) / 2 + slot.f_40220_ + 8;
        int y = (Minecraft.HEIGHT - 202) / 2 + slot.f_40221_ + 8;
        assertTrue(shift ? ClientInput.shiftClick(x, y) : ClientInput.click(x, y));
    }

    private static Item item(AetherCrystalGeneratorMenu menu, int index) {
        return menu.f_38839_.get(index).m_7993_().m_41720_();
    }

    @Test
    void generatorMenuAndScreenShowTheServersEnergyFuelAndState() throws Exception {
        MinecraftServer server = GameTest.start();
        AetherCrystalGeneratorMenu menu = open(server, new ItemStack(ModItems.AETHER_CRYSTAL.get(), 2),
            new ItemStack(ModItems.AETHER_CRYSTAL.get()));
        var generator = (AetherCrystalGeneratorBlockEntity) player.m_9236_().m_7702_(POS);
        var local = Minecraft.m_91087_().f_91074_;
        assertFalse(menu.m_6875_(local));
        // Shift-click moves the two crystals into the fuel slot.
        click(menu, 2, true);
        // One more crystal picked up and put onto the fuel slot's stack.
        click(menu, 3, false);
        click(menu, 0, false);
        // The server's block entity and the client menu both show 3, so the moves reached both
        // sides.
        assertEquals(3, generator.items().getStackInSlot(0).m_41613_());
        assertEquals(3, menu.f_38839_.get(0).m_7993_().m_41613_());
        assertTrue(menu.f_38839_.get(2).m_7993_().m_41619_() && menu.f_38839_.get(3).m_7993_().m_41619_());

        server.tick();
        // The client menu learned the generator's position from MenuOpenDataPayload.
        assertTrue(menu.m_6875_(local));
        // Together with the tick above, that makes 100 ticks. 50,000 FE means 500 FE per tick, and
        // the fuel left drops by the same amount.
        for (int tick = 1; tick < 100; tick++) {
            server.tick();
        }
        assertEquals(50_000, generator.getEnergyStored());
        assertEquals(18_000_000 - 50_000, generator.fuelEnergyRemaining());
        assertEquals(List.of(generator.getEnergyStored(), generator.fuelEnergyRemaining(), generator.fuelEnergyTotal(), 1),
            List.of(menu.energy(), menu.burnRemaining(), menu.burnTotal(), menu.active() ? 1 : 0));

        GuiGraphics frame = Minecraft.m_91087_().renderScreen();
        // Writes the rendered frame as a PNG under target/.
        frame.save(Path.of("target/generator-screen.png"));
        assertTrue(frame.texts().containsAll(List.of("Aether Crystal Generator", "50.00 K / 2.00 M FE", "Generating")), frame.texts()::toString);
    }

    @Test
    void shiftClickPutsFuelInTheFuelSlotAGunInTheChargeSlotAndLeavesAnythingElse() throws Exception {
        AetherCrystalGeneratorMenu menu = open(GameTest.start(), new ItemStack(ModItems.AETHER_CRYSTAL.get(), 2),
            new ItemStack(ModItems.SUB_AETHER_CRYSTAL.get()), new ItemStack(ModItems.PROTOTYPE_PORTAL_GUN.get()),
            new ItemStack(ModItems.RICK_PORTAL_GUN.get()), new ItemStack(Items.STONE, 5));
        // Shift-clicks menu slots 2 to 6, which hold the five stacks in order.
        for (int index = 2; index <= 6; index++) {
            click(menu, index, true);
        }
        // The crystal goes to fuel and the prototype gun goes to charge. The sub aether crystal,
        // the Rick gun and the stone stay where they were.
        assertEquals(List.of(ModItems.AETHER_CRYSTAL.get(), ModItems.PROTOTYPE_PORTAL_GUN.get(), Items.f_41852_,
                ModItems.SUB_AETHER_CRYSTAL.get(), Items.f_41852_, ModItems.RICK_PORTAL_GUN.get(), Items.STONE),
            List.of(item(menu, 0), item(menu, 1), item(menu, 2), item(menu, 3), item(menu, 4), item(menu, 5), item(menu, 6)));
        // Out of a machine slot, a stack goes to the last free player slot: hotbar slot 8.
        click(menu, 0, true);
        assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_());
        assertEquals(2, player.m_150109_().getItem(8).m_41613_());
        assertEquals(ModItems.AETHER_CRYSTAL.get(), player.m_150109_().getItem(8).m_41720_());
    }

    @Test
    void aGunShiftClickedIntoTheChargeSlotChargesThroughItsEnergyCapability() throws Exception {
        MinecraftServer server = GameTest.start();
        AetherCrystalGeneratorMenu menu = open(server, new ItemStack(ModItems.AETHER_CRYSTAL.get()),
            new ItemStack(ModItems.PROTOTYPE_PORTAL_GUN.get()));
        // Crystal into the fuel slot, then gun into the charge slot.
        click(menu, 2, true);
        click(menu, 3, true);
        var generator = (AetherCrystalGeneratorBlockEntity) player.m_9236_().m_7702_(POS);
        ItemStack gun = generator.items().getStackInSlot(1);
        server.tick();
        server.tick();
        // After two ticks the gun holds 500 FE.
        assertEquals(500, gun.m_41783_().m_128451_(NbtKeys.GUN_ENERGY));
        for (int tick = 2; tick < 30; tick++) {
            server.tick();
        }
        // By tick 30 the gun is capped at the prototype's 10,000 FE.
        assertEquals(10_000, gun.getCapability(ForgeCapabilities.ENERGY).orElse(null).getEnergyStored());
        assertEquals(10_000, gun.m_41783_().m_128451_(NbtKeys.GUN_ENERGY));
        // 30 ticks at 500 FE make 15,000 FE; with 10,000 passed to the gun, the generator keeps
        // 5,000.
        assertEquals(30 * 500 - 10_000, generator.getEnergyStored());
    }
}
