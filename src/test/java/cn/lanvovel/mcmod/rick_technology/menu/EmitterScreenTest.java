/*
 * Runs the Sub and Super Aether Emitter settings screen end to end: an emitter is placed and used,
 * the screen sends its settings on Confirm, and after a server tick the test compares the block
 * entity, the redrawn screen and the last server message. Rejected input is covered too: an empty
 * radius is caught on the client, a payload naming another position is ignored, and a player too
 * far away has the request dropped and the menu closed.
 */
package cn.lanvovel.mcmod.rick_technology.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.block.entity.EmitterRedstoneMode;
import cn.lanvovel.mcmod.rick_technology.block.entity.SubAetherEmitterBlockEntity;
import cn.lanvovel.mcmod.rick_technology.client.screen.SubAetherEmitterScreen;
import cn.lanvovel.mcmod.rick_technology.network.ModNetworking;
import cn.lanvovel.mcmod.rick_technology.network.SetEmitterRadiusPayload;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.ClientInput;
import standin.PlayerActions;

class EmitterScreenTest {
    private static final BlockPos POS = new BlockPos(2, 64, 0);
    private MinecraftServer server;
    private ServerPlayer player;

    /** Places the emitter item at pos and uses it; the open data arrives on the next tick. */
    private SubAetherEmitterBlockEntity place(Item emitter, BlockPos pos) {
        return GameTest.place(player, new ItemStack(emitter), pos);
    }

    private SubAetherEmitterBlockEntity open(Supplier<? extends Item> emitter) throws Exception {
        server = GameTest.start();
        player = server.login("Player");
        SubAetherEmitterBlockEntity blockEntity = place(emitter.get(), POS);
        PlayerActions.useBlock(player, POS, Direction.UP);
        // The tick delivers the menu's open data, as stated for place above.
        server.tick();
        return blockEntity;
    }

    /** Types the radius into the box showing the current one, over what it holds, then confirms. */
    private static void submit(String current, String radius) {
        ClientInput.click(current);
        // One backspace per character clears the current value before the new radius is typed.
        ClientInput.type("\b".repeat(current.length()) + radius);
        ClientInput.click("Confirm");
    }

    private static List<String> screenTexts() {
        return Minecraft.m_91087_().renderScreen().texts();
    }

    private String lastServerMessage() {
        return Font.plain(player.messages().get(player.messages().size() - 1).getString());
    }

    @Test
    void emitterSettingsGoThroughTheScreenToTheServerAndBack() throws Exception {
        SubAetherEmitterBlockEntity emitter = open(ModItems.SUB_AETHER_EMITTER);
        var screen = assertInstanceOf(SubAetherEmitterScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(POS, screen.m_6262_().pos());
        ClientInput.click("64");
        // The two backspaces clear "64" and leave "2"; the server ends up storing radius 8.
        ClientInput.type("\b\b2");
        // One click moves from Ignored to "Active with signal", stored as HIGH.
        ClientInput.click("Redstone: Ignored");
        ClientInput.click("Confirm");
        // "Submitted" appears before the server has handled anything.
        assertTrue(screenTexts().contains("Submitted"));
        server.tick();
        assertEquals(8, emitter.radius());
        assertEquals(EmitterRedstoneMode.HIGH, emitter.redstoneMode());
        // At radius 8 the cost is 20 FE/t.
        assertTrue(screenTexts().containsAll(List.of("8", "Redstone: Active with signal", "Cost: 20 FE/t")), screenTexts()::toString);
        assertEquals("Emitter settings applied, radius 8", lastServerMessage());

        for (int tick = 0; tick < 20; tick++) {
            server.tick();
        }
        submit("8", "5000");
        server.tick();
        // 5000 is capped at 1000 for the standard emitter.
        assertEquals(1000, emitter.radius());
        assertTrue(screenTexts().contains("1000"));
        assertEquals("Emitter settings applied, radius 1000", lastServerMessage());
    }

    @Test
    void anEmptyRadiusAnotherPositionOrAFarPlayerChangeNothing() throws Exception {
        SubAetherEmitterBlockEntity emitter = open(ModItems.SUB_AETHER_EMITTER);
        BlockPos otherPos = new BlockPos(2, 64, 2);
        SubAetherEmitterBlockEntity other = place(ModItems.SUB_AETHER_EMITTER.get(), otherPos);
        int messages = player.messages().size();
        submit("64", "");
        // The empty radius is rejected on the client and the message goes to the client player.
        assertEquals("Invalid radius", Minecraft.m_91087_().f_91074_.messages().get(0).getString());
        // A payload naming otherPos changes neither emitter and produces no server message.
        ModNetworking.channel().sendToServer(new SetEmitterRadiusPayload(otherPos, 100, 1));
        server.tick();
        assertEquals(List.of(64, 64), List.of(emitter.radius(), other.radius()));
        assertEquals(messages, player.messages().size());

        // From block (11, 64, 0) the emitter is 9 blocks away: the request is dropped, then the menu closes.
        player.m_6034_(11.5, 64.0, 0.5);
        // The rejected try above left the box empty, so it is found by the text "".
        submit("", "100");
        server.tick();
        assertEquals(64, emitter.radius());
        assertNull(player.f_36096_);
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void superEmitterScreenShowsItsTitleCapacityCostAndRadiusLimit() throws Exception {
        SubAetherEmitterBlockEntity emitter = open(ModItems.SUPER_AETHER_EMITTER);
        // The Super emitter starts at radius 128 and costs 256 FE/t.
        assertTrue(screenTexts().containsAll(List.of("Super Aether Emitter", "0 / 100.00 M FE", "128", "Cost: 256 FE/t")), screenTexts()::toString);
        submit("128", "9999");
        server.tick();
        // 9999 is capped at 5000, which the screen shows as costing "390.63 K FE/t".
        assertEquals(5000, emitter.radius());
        assertTrue(screenTexts().containsAll(List.of("5000", "Cost: 390.63 K FE/t")), screenTexts()::toString);
    }
}
