/*
 * Lists the stored portal waypoints for one hand's portal gun and lets the user select, edit,
 * delete or create them. Each setup sends a `WaypointListRequestPayload`, and the reply fills the
 * screen through `acceptWaypoints`. The search box and the name/time sort buttons only change how
 * `visibleEntries()` derives a filtered, sorted view. Up to six rows are drawn from `scroll`, and
 * each row's Select/Edit/Delete controls are plain rectangles whose clicks are matched by hand in
 * the mouse-click method using the same geometry.
 */
package cn.lanvovel.mcmod.rick_technology.client.screen;

import cn.lanvovel.mcmod.rick_technology.client.waypoint.WaypointColors;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunTier;
import cn.lanvovel.mcmod.rick_technology.network.ModNetworking;
import cn.lanvovel.mcmod.rick_technology.network.WaypointListRequestPayload;
import cn.lanvovel.mcmod.rick_technology.network.WaypointMutationPayload;
import cn.lanvovel.mcmod.rick_technology.waypoint.PortalWaypoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;

public final class PortalWaypointListScreen extends Screen {
    private static final int WIDTH = 300;
    private static final int HEIGHT = 220;
    private static final int ROW_HEIGHT = 22;

    private final PortalGunScreen parent;
    private final InteractionHand hand;
    private final PortalGunTier tier;
    private final boolean defaultHorizontal;
    /**
     * Holds the full unfiltered list from the server; filtering and sorting never change it.
     */
    private final List<PortalWaypoint> waypoints = new ArrayList<>();
    private EditBox search;
    private boolean sortByTime = true;
    private boolean descending = true;
    /**
     * Index into `visibleEntries()` of the first row shown.
     */
    private int scroll;
    /**
     * A default limit until `acceptWaypoints` supplies the server's value; `createWaypoint`
     * refuses to add once it is reached.
     */
    private int maximum = 100;
    private Button nameSortButton;
    private Button timeSortButton;

    public PortalWaypointListScreen(
        PortalGunScreen parent,
        InteractionHand hand,
        PortalGunTier tier,
        boolean defaultHorizontal
    ) {
        super(Component.m_237115_("gui.rick_technology.waypoints"));
        this.parent = parent;
        this.hand = hand;
        this.tier = tier;
        this.defaultHorizontal = defaultHorizontal;
    }

    public InteractionHand hand() {
        return hand;
    }

    @Override
    protected void m_7856_() {
        int left = (f_96543_ - WIDTH) / 2;
        int top = (f_96544_ - HEIGHT) / 2;
        m_142416_(Button.m_253074_(
                Component.m_237115_("gui.rick_technology.waypoint_create"),
                button -> createWaypoint()
            )
            .m_252987_(left + 10, top + 30, 72, 20)
            .m_253136_());

        search = new EditBox(f_96547_, left + 86, top + 30, 88, 20, search, Component.m_237115_("gui.rick_technology.waypoint_search"));
        search.m_257771_(Component.m_237115_("gui.rick_technology.waypoint_search"));
        // Any edit to the search text jumps back to the top, because the old offset may point past
        // the new filtered list.
        search.m_94151_(value -> scroll = 0);
        m_142416_(search);

        // Clicking the active sort key flips the direction. Switching to name starts ascending,
        // and switching to time starts descending, which puts the newest first.
        nameSortButton = m_142416_(Button.m_253074_(nameSortText(), button -> {
            if (!sortByTime) {
                descending = !descending;
            } else {
                sortByTime = false;
                descending = false;
            }
            updateSortButtons();
        }).m_252987_(left + 178, top + 30, 52, 20).m_253136_());
        timeSortButton = m_142416_(Button.m_253074_(timeSortText(), button -> {
            if (sortByTime) {
                descending = !descending;
            } else {
                sortByTime = true;
                descending = true;
            }
            updateSortButtons();
        }).m_252987_(left + 234, top + 30, 56, 20).m_253136_());
        // The request is sent on each setup; the reply arrives later, so the list may be empty
        // until then.
        ModNetworking.channel().sendToServer(new WaypointListRequestPayload(hand));
    }

    /**
     * Replaces the list with the server's entries and re-clamps `scroll`, since the list may have
     * shrunk.
     */
    public void acceptWaypoints(int maximum, List<PortalWaypoint> entries) {
        this.maximum = maximum;
        waypoints.clear();
        waypoints.addAll(entries);
        clampScroll();
    }

    private Component nameSortText() {
        // Only the active sort key gets the direction arrow; the other gets an empty argument.
        return Component.m_237110_("gui.rick_technology.sort_name", sortByTime ? "" : arrow());
    }

    private Component timeSortText() {
        return Component.m_237110_("gui.rick_technology.sort_time", sortByTime ? arrow() : "");
    }

    private String arrow() {
        return descending ? "▼" : "▲";
    }

    private void updateSortButtons() {
        nameSortButton.m_93666_(nameSortText());
        timeSortButton.m_93666_(timeSortText());
        scroll = 0;
    }

    /**
     * The filter is a case-insensitive substring match, so an empty filter keeps every entry; for
     * example, "po" matches "Portal Base". Name order ignores case, and descending reverses
     * whichever comparator is chosen.
     */
    private List<PortalWaypoint> visibleEntries() {
        String filter = search == null ? "" : search.m_94155_().trim().toLowerCase(Locale.ROOT);
        Comparator<PortalWaypoint> comparator = sortByTime
            ? Comparator.comparingLong(PortalWaypoint::createdAt)
            : Comparator.comparing(PortalWaypoint::name, String.CASE_INSENSITIVE_ORDER);
        if (descending) {
            comparator = comparator.reversed();
        }
        return waypoints.stream()
            .filter(entry -> entry.name().toLowerCase(Locale.ROOT).contains(filter))
            .sorted(comparator)
            .toList();
    }

    /**
     * Does nothing without a player or when the count has reached `maximum`. Otherwise it picks
     * the smallest unused default-name number: if names for 1 and 3 exist, it uses 2. It then
     * opens the edit screen in creating mode.
     */
    private void createWaypoint() {
        if (f_96541_ == null || f_96541_.f_91074_ == null || waypoints.size() >= maximum) {
            return;
        }
        int number = 1;
        while (containsDefaultName(number)) {
            number++;
        }
        String name = Component.m_237110_("gui.rick_technology.waypoint_default_name", number).getString();
        // The draft takes the player's current coordinates and dimension, the gun's default
        // direction, the tier's default color and the current time.
        PortalWaypoint draft = new PortalWaypoint(
            WaypointMutationPayload.NEW_ID,
            name,
            f_96541_.f_91074_.m_146903_(),
            f_96541_.f_91074_.m_146904_(),
            f_96541_.f_91074_.m_146907_(),
            f_96541_.f_91074_.m_9236_().m_46472_().m_135782_(),
            defaultHorizontal,
            WaypointColors.defaultFor(tier),
            System.currentTimeMillis()
        );
        f_96541_.m_91152_(new PortalWaypointEditScreen(this, hand, draft, true));
    }

    private boolean containsDefaultName(int number) {
        String candidate = Component.m_237110_("gui.rick_technology.waypoint_default_name", number).getString();
        return waypoints.stream().anyMatch(entry -> entry.name().equals(candidate));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Real widgets such as the sort buttons get the click first.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        int left = (f_96543_ - WIDTH) / 2;
        int top = (f_96544_ - HEIGHT) / 2;
        List<PortalWaypoint> entries = visibleEntries();
        // Row r spans top + 58 + r * 22 to 19 pixels below that, so the 3-pixel gaps between rows
        // catch nothing. The x ranges must match the `drawMiniButton` calls in the render method.
        for (int row = 0; row < 6; row++) {
            int index = scroll + row;
            if (index >= entries.size()) {
                break;
            }
            int y = top + 58 + row * ROW_HEIGHT;
            if (mouseY < y || mouseY >= y + 19) {
                continue;
            }
            PortalWaypoint entry = entries.get(index);
            if (mouseX >= left + 180 && mouseX < left + 218) {
                playButtonSound();
                // Hands the entry to the parent gun screen and returns to it.
                parent.applyWaypoint(entry);
                f_96541_.m_91152_(parent);
                return true;
            }
            if (mouseX >= left + 220 && mouseX < left + 256) {
                playButtonSound();
                f_96541_.m_91152_(new PortalWaypointEditScreen(this, hand, entry, false));
                return true;
            }
            if (mouseX >= left + 258 && mouseX < left + 290) {
                playButtonSound();
                // The confirm callback first returns to this screen. A DELETE payload goes out
                // only when confirmed, and the entry is identified by its id.
                f_96541_.m_91152_(new ClearConfirmScreen(confirmed -> {
                    f_96541_.m_91152_(this);
                    if (confirmed) {
                        ModNetworking.channel().sendToServer(new WaypointMutationPayload(
                            WaypointMutationPayload.Action.DELETE, hand, entry.id(), "", 0, 0, 0,
                            entry.dimension(), false, 0
                        ));
                    }
                }, Component.m_237115_("gui.rick_technology.waypoint_delete_title"),
                    Component.m_237110_("gui.rick_technology.waypoint_delete_prompt", entry.name())));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel event moves one row by the sign of the delta, so a positive delta scrolls
        // toward the top.
        scroll -= (int) Math.signum(delta);
        clampScroll();
        return true;
    }

    private void clampScroll() {
        // Keeps the first row between 0 and size - 6; for example, 10 visible entries allow 0..4,
        // and 6 or fewer allow only 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, visibleEntries().size() - 6)));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x88000000);
        int left = (f_96543_ - WIDTH) / 2;
        int top = (f_96544_ - HEIGHT) / 2;
        graphics.m_280509_(left, top, left + WIDTH, top + HEIGHT, 0xF0131B22);
        graphics.m_280509_(left + 3, top + 3, left + WIDTH - 3, top + HEIGHT - 3, 0xFF24343D);
        graphics.m_280614_(f_96547_, f_96539_, left + 10, top + 11, 0xFFFFFFFF, false);

        List<PortalWaypoint> entries = visibleEntries();
        for (int row = 0; row < 6; row++) {
            int index = scroll + row;
            if (index >= entries.size()) {
                break;
            }
            PortalWaypoint entry = entries.get(index);
            int y = top + 58 + row * ROW_HEIGHT;
            graphics.m_280509_(left + 10, y, left + 290, y + 19, 0xFF10191E);
            graphics.m_280509_(left + 15, y + 5, left + 24, y + 14, WaypointColors.argb(entry.color()));
            // The name is cut to 145 pixels so it stays clear of the Select control at left + 180.
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(entry.name(), 145), left + 29, y + 6, WaypointColors.argb(entry.color()), false);
            drawMiniButton(graphics, left + 180, y, 38, Component.m_237115_("gui.rick_technology.select"));
            drawMiniButton(graphics, left + 220, y, 36, Component.m_237115_("gui.rick_technology.edit"));
            drawMiniButton(graphics, left + 258, y, 32, Component.m_237115_("gui.rick_technology.delete"));
        }

        // The count uses the unfiltered list, so it reflects the limit rather than the search
        // results.
        graphics.m_280614_(
            f_96547_,
            Component.m_237110_("gui.rick_technology.waypoint_count", waypoints.size(), maximum),
            left + 10,
            top + 198,
            0xFFB9CED7,
            false
        );
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws only a rectangle and a centered label; it is not a widget, so clicks are handled in
     * the mouse-click method with the same coordinates.
     */
    private void drawMiniButton(GuiGraphics graphics, int x, int y, int width, Component text) {
        graphics.m_280509_(x, y, x + width, y + 19, 0xFF56636A);
        graphics.m_280653_(f_96547_, text, x + width / 2, y + 6, 0xFFFFFFFF);
    }

    /**
     * Plays the click sound by hand, because the mini buttons are not real widgets that play one
     * themselves.
     */
    private void playButtonSound() {
        f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // Closing returns to the portal gun screen rather than leaving it behind.
        f_96541_.m_91152_(parent);
    }
}
