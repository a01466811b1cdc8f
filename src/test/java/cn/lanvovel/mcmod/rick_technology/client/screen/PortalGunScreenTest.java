/*
 * Drives the portal gun screen from the client against a running server: which hand opens it, how
 * its menu follows the gun's energy and fluid, how typed target fields are checked and sent, and
 * what the server keeps. open puts a gun in the main hand and uses it, replace clicks a box by its
 * shown text and types over it, and assertRefused confirms and expects the client-side error.
 * Server-side effects appear only after a server tick.
 */
package cn.lanvovel.mcmod.rick_technology.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.menu.PortalGunMenu;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ClientInput;
import standin.PlayerActions;

class PortalGunScreenTest {
    /**
     * A dimension other than the overworld default, so a saved change is visible.
     */
    private static final ResourceLocation END = new ResourceLocation("minecraft", "the_end");
    private MinecraftServer server;
    private ServerPlayer player;

    @BeforeEach
    void login() throws Exception {
        server = GameTest.start();
        player = server.login("Player");
    }

    /** Puts the gun into the main hand, then the player uses it. */
    static ItemStack open(ServerPlayer player, ItemStack gun) {
        player.m_150109_().setItem(player.m_150109_().selected, gun);
        PlayerActions.useItem(player, InteractionHand.MAIN_HAND);
        return gun;
    }

    static List<String> texts() {
        return Minecraft.m_91087_().renderScreen().texts();
    }

    /** Clicks the box showing the text and types the replacement over it. */
    static void replace(String shown, String typed) {
        ClientInput.click(shown);
        // One backspace per shown character clears the box before the new text is typed.
        ClientInput.type("\b".repeat(shown.length()) + typed);
    }

    private static String lastMessage(List<Component> messages) {
        // Returns an empty string when no message has arrived, so the comparison fails on a
        // readable value instead of an index error.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }

    /** Confirms; the client shows the invalid-coordinate message and sends nothing. */
    private static void assertRefused() {
        var local = Minecraft.m_91087_().f_91074_;
        local.messages().clear();
        ClientInput.click("Confirm");
        assertEquals("Invalid coordinates or source portal distance (1-32)", lastMessage(local.messages()));
    }

    @Test
    void theMainHandOpensTheGunScreenWhichFollowsTheHeldGun() {
        // Using the gun from the off hand opens neither a menu on the server nor a screen on the
        // client.
        player.m_150109_().setItem(Inventory.OFF_HAND_SLOT, new ItemStack(ModItems.RICK_PORTAL_GUN.get()));
        PlayerActions.useItem(player, InteractionHand.OFF_HAND);
        assertNull(player.f_36096_);
        assertNull(Minecraft.m_91087_().f_91080_);

        ItemStack gun = new ItemStack(ModItems.RICK_PORTAL_GUN.get());
        PortalGunData.setEnergy(gun, 250_000, ModItems.RICK_PORTAL_GUN.get().tier());
        PortalGunData.setFluid(gun, 42, ModItems.RICK_PORTAL_GUN.get().tier());
        PortalGunData.setTarget(gun, new PortalGunData.Target(10, 70, -5, END, true));
        PortalGunData.setSourcePortalDistance(gun, 12);
        open(player, gun);
        var screen = assertInstanceOf(PortalGunScreen.class, Minecraft.m_91087_().f_91080_);
        assertTrue(texts().containsAll(List.of("Portal Gun", "250.00 K / 500.00 K FE", "42", "10", "70", "-5",
            "minecraft:the_end", "Horizontal", "12")), texts()::toString);

        // Changes to the held stack reach the open menu and its texts after one server tick.
        PortalGunData.setEnergy(player.m_21205_(), 300_000, ModItems.RICK_PORTAL_GUN.get().tier());
        PortalGunData.setFluid(player.m_21205_(), 41, ModItems.RICK_PORTAL_GUN.get().tier());
        server.tick();
        PortalGunMenu menu = screen.m_6262_();
        assertEquals(List.of(300_000, 41), List.of(menu.energy(), menu.fluid()));
        assertTrue(texts().containsAll(List.of("300.00 K / 500.00 K FE", "41")), texts()::toString);

        // Replacing the gun in slot 0 closes both the menu and the screen on the next tick.
        player.m_150109_().setItem(0, new ItemStack(ModItems.PROTOTYPE_PORTAL_GUN.get()));
        server.tick();
        assertNull(player.f_36096_);
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void theScreenSendsATypedTargetAndRefusesBadCoordinatesAndDistances() {
        ItemStack gun = open(player, new ItemStack(ModItems.RICK_PORTAL_GUN.get()));
        // A new gun shows 0, 64 and 0, the overworld, Vertical and a source distance of 5; the
        // first box showing 0 that gets replaced is x, and the next one is z.
        assertTrue(texts().containsAll(List.of("0", "64", "minecraft:overworld", "Vertical", "5")), texts()::toString);
        replace("0", "100");
        replace("64", "80");
        replace("0", "-3");
        // Clicking the dimension moves it to the_end, and clicking Vertical switches to
        // horizontal, which is stored as the true flag of the target.
        ClientInput.click("minecraft:overworld");
        ClientInput.click("Vertical");
        replace("5", "20");
        ClientInput.click("Confirm");
        assertTrue(texts().contains("Submitted"));
        server.tick();
        assertEquals(new PortalGunData.Target(100, 80, -3, END, true), PortalGunData.target(gun, null));
        assertEquals(20, PortalGunData.sourcePortalDistance(gun));
        assertEquals("Portal target saved", lastMessage(player.messages()));

        GameTest.tick(server, 20);
        // The message count is recorded here; refused confirms must add none.
        int messages = player.messages().size();
        // Distances 0 and 40 lie outside 1 to 32, and an empty or lone minus x value does not
        // parse, so each confirm is refused on the client.
        replace("20", "0");
        assertRefused();
        replace("0", "40");
        assertRefused();
        replace("40", "7");
        replace("100", "");
        assertRefused();
        replace("", "-");
        assertRefused();
        server.tick();
        assertEquals(messages, player.messages().size());
        assertEquals(new PortalGunData.Target(100, 80, -3, END, true), PortalGunData.target(gun, null));
        assertEquals(20, PortalGunData.sourcePortalDistance(gun));
    }

    @Test
    void thePrototypeKeepsItsDimensionAndTheServerDropsAnUnknownOne() {
        open(player, new ItemStack(ModItems.PROTOTYPE_PORTAL_GUN.get()));
        // The click returns false, so the prototype's dimension cannot be changed from the screen.
        assertFalse(ClientInput.click("minecraft:overworld"));
        ClientInput.closeScreen();
        assertNull(player.f_36096_);

        ItemStack gun = new ItemStack(ModItems.EVIL_MORTY_PORTAL_GUN.get());
        // The target names a dimension the server does not know; after x is edited and confirmed,
        // the server keeps the stored target unchanged and sends the player no message.
        PortalGunData.setTarget(gun, new PortalGunData.Target(1, 2, 3, new ResourceLocation("example", "gone"), false));
        open(player, gun);
        replace("1", "9");
        ClientInput.click("Confirm");
        server.tick();
        assertEquals(new PortalGunData.Target(1, 2, 3, new ResourceLocation("example", "gone"), false), PortalGunData.target(gun, null));
        assertTrue(player.messages().isEmpty());
    }
}
