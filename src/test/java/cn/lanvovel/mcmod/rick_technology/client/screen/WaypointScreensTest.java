/*
 * Drives the portal gun's waypoint screens with simulated clicks, scrolls and typing, and checks
 * both the rows drawn on screen and the server-side PortalWaypointStore. Each test logs a player
 * in, opens a Rick portal gun screen and then its waypoint list. Client input alternates with
 * server.tick() so the server can handle what the screens send and reply with a refreshed list.
 * The helpers find row buttons and dialog answers by fixed pixel offsets from a centred 300 x 220
 * panel, and they read row names from the order in which texts are drawn.
 */
package cn.lanvovel.mcmod.rick_technology.client.screen;

import static cn.lanvovel.mcmod.rick_technology.client.screen.PortalGunScreenTest.open;
import static cn.lanvovel.mcmod.rick_technology.client.screen.PortalGunScreenTest.replace;
import static cn.lanvovel.mcmod.rick_technology.client.screen.PortalGunScreenTest.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.client.waypoint.WaypointColors;
import cn.lanvovel.mcmod.rick_technology.portal.PortalStyle;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;
import cn.lanvovel.mcmod.rick_technology.waypoint.PortalWaypoint;
import cn.lanvovel.mcmod.rick_technology.waypoint.PortalWaypointStore;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ClientInput;

class WaypointScreensTest {
    /**
     * LEFT and TOP are the corner of the centred 300 x 220 list panel. The row and search-box
     * offsets below are measured from this corner, so they must follow any change to the screen's
     * layout.
     */
    private static final int LEFT = (Minecraft.WIDTH - 300) / 2;
    private static final int TOP = (Minecraft.HEIGHT - 220) / 2;
    private MinecraftServer server;
    private ServerPlayer player;

    /** Logs in, standing at 10.5, 70, -4.5. */
    @BeforeEach
    void login() throws Exception {
        server = GameTest.start();
        player = server.login("Player");
        player.m_6034_(10.5, 70.0, -4.5);
    }

    /** Opens a Rick gun, then its waypoint list, which the server fills; returns the gun screen. */
    private PortalGunScreen list() {
        open(player, new ItemStack(ModItems.RICK_PORTAL_GUN.get()));
        PortalGunScreen gunScreen = (PortalGunScreen) Minecraft.m_91087_().f_91080_;
        ClientInput.click("Waypoints");
        // This tick lets the server handle the request sent by the Waypoints click; only after it
        // is the list filled in.
        server.tick();
        return gunScreen;
    }

    /** Clicks a row's Select (0), Edit (1) or Delete (2) button. */
    private static void row(int row, int button) {
        // Buttons start 190 px into the panel and sit 40 px apart; rows start 67 px down and sit
        // 22 px apart. For example, row 1, Delete (2) clicks at LEFT + 270, TOP + 89. The
        // assertion requires the click to report true.
        assertTrue(ClientInput.click(LEFT + 190 + 40 * button, TOP + 67 + row * 22));
    }

    /** Clicks Yes or No on the confirm dialog. */
    private static void answer(boolean yes) {
        // Yes lies 50 px left of the screen centre and No 50 px right, both 26 px below it.
        assertTrue(ClientInput.click(Minecraft.WIDTH / 2 + (yes ? -50 : 50), Minecraft.HEIGHT / 2 + 26));
    }

    /** The names of the rows shown, each drawn just before its Select button. */
    private static List<String> rows() {
        List<String> texts = texts();
        // The range starts at 1 so that i - 1 is never negative, which means a "Select" drawn
        // first is skipped. The helper depends on each row's name being the text drawn just before
        // that row's Select label.
        return IntStream.range(1, texts.size()).filter(i -> texts.get(i).equals("Select")).mapToObj(i -> texts.get(i - 1)).toList();
    }

    @Test
    void waypointsAreCreatedEditedAndDeletedFromTheGunScreen() {
        list();
        assertTrue(texts().contains("0 / 100 waypoints"), texts()::toString);
        ClientInput.click("New");
        // The draft takes the player's block position: x 10.5 floors to 10 and z -4.5 floors to
        // -5.
        assertTrue(texts().containsAll(List.of("New Waypoint", "Waypoint 1", "10", "70", "-5", "minecraft:overworld")), texts()::toString);
        ClientInput.click("Confirm");
        // Every Confirm needs a tick before the server stores the waypoint and the list shows it.
        server.tick();
        ClientInput.click("New");
        ClientInput.click("Confirm");
        server.tick();
        // Sorting by name gives the two rows a fixed order.
        ClientInput.click("Name ");
        assertEquals(List.of("Waypoint 1", "Waypoint 2"), rows());

        PortalWaypoint first = PortalWaypointStore.get(player).get(0);
        // A new waypoint takes the colour of the gun's portals.
        assertEquals(0xFF000000 | PortalStyle.GREEN.color(), WaypointColors.argb(first.color()));
        // Edit on row 0, which is "Waypoint 1" in name order.
        row(0, 1);
        replace("Waypoint 1", "Alpha Base Under The Oak");
        replace("10", "12");
        ClientInput.click("Confirm");
        server.tick();
        // Only the name and x change; the id, dimension, colour and creation time are kept from
        // the stored waypoint.
        assertEquals(new PortalWaypoint(first.id(), "Alpha Base Under The Oak", 12, 70, -5, first.dimension(), false, first.color(), first.createdAt()),
            PortalWaypointStore.get(player).get(0));
        assertEquals(List.of("Alpha Base Under The Oak", "Waypoint 2"), rows());

        // The first free default name is taken again; an unchanged draft is left without asking.
        ClientInput.click("New");
        assertTrue(texts().contains("Waypoint 1"));
        ClientInput.click("Cancel");
        assertInstanceOf(PortalWaypointListScreen.class, Minecraft.m_91087_().f_91080_);

        // A prompt wider than the dialog wraps onto a second line.
        row(0, 2);
        assertTrue(texts().containsAll(List.of("Delete waypoint \"Alpha Base Under", "The Oak\"?")), texts()::toString);
        // No leaves both rows in place, even after the server has ticked.
        answer(false);
        server.tick();
        assertEquals(List.of("Alpha Base Under The Oak", "Waypoint 2"), rows());
        // Row 1 is "Waypoint 2".
        row(1, 2);
        answer(true);
        server.tick();
        assertEquals(List.of("Alpha Base Under The Oak"), rows());
        assertEquals(1, PortalWaypointStore.get(player).size());
    }

    @Test
    void theListSearchesSortsScrollsAndSelectsIntoTheGunScreen() throws Exception {
        ResourceLocation nether = new ResourceLocation("minecraft", "the_nether");
        // Mixed case shows that the name sort below puts "alpha" before "Bravo".
        List<String> names = List.of("Echo", "alpha", "Golf", "Bravo", "hotel", "Delta", "Charlie", "foxtrot");
        for (int index = 0; index < names.size(); index++) {
            // Entry i gets x = i, y = 60 + i, z = -i, a flag set for odd i, and colour i, all in
            // the nether.
            PortalWaypointStore.create(player, names.get(index), index, 60 + index, -index, nether, index % 2 == 1, index);
            // The pause gives each waypoint a distinct creation time, so time order is fixed.
            Thread.sleep(2);
        }
        PortalGunScreen gunScreen = list();
        // The default order is newest first, with six of the eight rows visible: entries 7 down to
        // 2.
        assertEquals(List.of("foxtrot", "Charlie", "Delta", "hotel", "Bravo", "Golf"), rows());
        assertTrue(texts().contains("8 / 100 waypoints"));
        // After three notches the window stands at offset 2, showing the last six rows.
        ClientInput.scroll(-1);
        ClientInput.scroll(-1);
        ClientInput.scroll(-1);
        assertEquals(List.of("Delta", "hotel", "Bravo", "Golf", "alpha", "Echo"), rows());

        // Time order flipped to oldest first, shown again from the top.
        ClientInput.click("Time \u25bc");
        assertEquals(List.of("Echo", "alpha", "Golf", "Bravo", "hotel", "Delta"), rows());
        ClientInput.click("Name ");
        assertEquals(List.of("alpha", "Bravo", "Charlie", "Delta", "Echo", "foxtrot"), rows());
        // A second click on the name header reverses the order.
        ClientInput.click("Name \u25b2");
        assertEquals(List.of("hotel", "Golf", "foxtrot", "Echo", "Delta", "Charlie"), rows());

        // Clicks the search box, 130 px right of and 40 px below the panel corner. "HA" matches
        // "alpHA" and "CHArlie" without regard to case; they stay in the name-descending order.
        assertTrue(ClientInput.click(LEFT + 130, TOP + 40));
        ClientInput.type("HA");
        assertEquals(List.of("Charlie", "alpha"), rows());
        // The search survives a visit to the edit screen.
        row(1, 1);
        ClientInput.click("Cancel");
        assertEquals(List.of("Charlie", "alpha"), rows());
        // Select on "alpha" (entry 1) returns to the same gun screen with its fields filled: 1,
        // 61, -1, the nether, and Horizontal because 1 is odd.
        row(1, 0);
        assertSame(gunScreen, Minecraft.m_91087_().f_91080_);
        assertTrue(texts().containsAll(List.of("1", "61", "-1", "minecraft:the_nether", "Horizontal")), texts()::toString);
    }

    @Test
    void cancellingAChangedWaypointAsksAndNoKeepsTheTypedValues() {
        list();
        ClientInput.click("New");
        // Changing the name marks the draft as changed, so Cancel now asks first.
        replace("Waypoint 1", "Base");
        ClientInput.click("Cancel");
        assertTrue(texts().containsAll(List.of("Discard Changes", "Discard unsaved changes?")), texts()::toString);
        answer(false);
        assertTrue(texts().containsAll(List.of("New Waypoint", "Base")), texts()::toString);
        // Closing the screen asks as well; Yes discards the draft, so the store stays empty.
        ClientInput.closeScreen();
        answer(true);
        server.tick();
        assertTrue(texts().contains("0 / 100 waypoints"), texts()::toString);
        assertEquals(List.of(), PortalWaypointStore.get(player));
    }
}
