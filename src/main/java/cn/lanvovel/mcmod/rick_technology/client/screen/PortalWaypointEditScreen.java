/*
 * Shows a form for creating or editing one portal waypoint, seeded from `original`, with text
 * boxes for name and coordinates and buttons that cycle dimension, direction and color. Setup
 * reads the current widget values before rebuilding them, so a repeat setup keeps what the user
 * has typed. Confirm checks the input and sends a CREATE or UPDATE `WaypointMutationPayload` to
 * the server, then returns to the parent list. Cancel and close both go through `changed()`, and a
 * `ClearConfirmScreen` asks before edits are dropped.
 */
package cn.lanvovel.mcmod.rick_technology.client.screen;

import cn.lanvovel.mcmod.rick_technology.client.waypoint.WaypointColors;
import cn.lanvovel.mcmod.rick_technology.network.ModNetworking;
import cn.lanvovel.mcmod.rick_technology.network.WaypointMutationPayload;
import cn.lanvovel.mcmod.rick_technology.waypoint.PortalWaypoint;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;

public final class PortalWaypointEditScreen extends Screen {
    private static final int WIDTH = 260;
    private static final int HEIGHT = 236;

    private final PortalWaypointListScreen parent;
    private final InteractionHand hand;
    /**
     * Seeds the form and is the baseline `changed()` compares against; its id is sent on save,
     * which for a new draft is `WaypointMutationPayload.NEW_ID`.
     */
    private final PortalWaypoint original;
    /**
     * Picks both the title key and whether save sends CREATE or UPDATE.
     */
    private final boolean creating;

    private EditBox nameInput;
    private EditBox xInput;
    private EditBox yInput;
    private EditBox zInput;
    /**
     * Holds the dimensions the cycle button steps through; it is empty only until the first setup
     * fills it.
     */
    private List<ResourceLocation> dimensions = List.of();
    private int dimensionIndex;
    private boolean horizontal;
    private int color;
    private Button dimensionButton;
    private Button directionButton;
    private Button colorButton;

    public PortalWaypointEditScreen(
        PortalWaypointListScreen parent,
        InteractionHand hand,
        PortalWaypoint original,
        boolean creating
    ) {
        super(Component.m_237115_(creating
            ? "gui.rick_technology.waypoint_create_title"
            : "gui.rick_technology.waypoint_edit_title"));
        this.parent = parent;
        this.hand = hand;
        this.original = original;
        this.creating = creating;
    }

    @Override
    protected void m_7856_() {
        // On the first setup the widgets are still null, so values come from `original`. On a
        // later setup, such as returning from the discard prompt, the live widget values win and
        // edits survive.
        String currentName = nameInput == null ? original.name() : nameInput.m_94155_();
        String currentX = xInput == null ? Integer.toString(original.x()) : xInput.m_94155_();
        String currentY = yInput == null ? Integer.toString(original.y()) : yInput.m_94155_();
        String currentZ = zInput == null ? Integer.toString(original.z()) : zInput.m_94155_();
        // This is keyed on the button rather than the list because `dimensionIndex` is only valid
        // after a previous setup has filled `dimensions`.
        ResourceLocation currentDimension = dimensionButton == null ? original.dimension() : dimensions.get(dimensionIndex);
        boolean currentHorizontal = directionButton == null ? original.horizontal() : horizontal;
        int currentColor = colorButton == null ? original.color() : color;

        // Centers the fixed panel; for example, a 400-pixel-wide screen gives left = (400 - 260) /
        // 2 = 70.
        int left = (f_96543_ - WIDTH) / 2;
        int top = (f_96544_ - HEIGHT) / 2;
        nameInput = new EditBox(f_96547_, left + 72, top + 30, 174, 18, Component.m_237119_());
        nameInput.m_94199_(PortalWaypoint.MAX_NAME_LENGTH);
        nameInput.m_94144_(currentName);
        m_142416_(nameInput);

        xInput = coordinateBox(left + 30, top + 67, currentX);
        yInput = coordinateBox(left + 105, top + 67, currentY);
        zInput = coordinateBox(left + 180, top + 67, currentZ);

        ArrayList<ResourceLocation> available = new ArrayList<>();
        // Known dimension keys come from the client connection and are sorted by their string
        // form, so the cycle order is stable. With no connection the list starts empty.
        if (f_96541_ != null && f_96541_.m_91403_() != null) {
            f_96541_.m_91403_().m_105151_().stream()
                .map(ResourceKey::m_135782_)
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .forEach(available::add);
        }
        // The waypoint's own dimension is added when it is absent, so the list is never empty.
        // This keeps the modulo in the dimension button from dividing by zero and keeps the
        // original choice selectable.
        if (!available.contains(currentDimension)) {
            available.add(currentDimension);
        }
        dimensions = List.copyOf(available);
        // `indexOf` cannot return -1 after the step above, but `max(0, …)` still keeps the index
        // in range.
        dimensionIndex = Math.max(0, dimensions.indexOf(currentDimension));
        dimensionButton = m_142416_(Button.m_253074_(dimensionText(), button -> {
            // Wraps around: with 3 dimensions, index 2 steps to 0.
            dimensionIndex = (dimensionIndex + 1) % dimensions.size();
            button.m_93666_(dimensionText());
        }).m_252987_(left + 72, top + 97, 174, 20).m_253136_());

        horizontal = currentHorizontal;
        directionButton = m_142416_(Button.m_253074_(directionText(), button -> {
            horizontal = !horizontal;
            button.m_93666_(directionText());
        }).m_252987_(left + 72, top + 123, 174, 20).m_253136_());

        color = currentColor;
        colorButton = m_142416_(Button.m_253074_(colorText(), button -> {
            // Color is stored 0-based in 0..COLOR_COUNT-1 and shown 1-based by `colorText()`.
            color = (color + 1) % PortalWaypoint.COLOR_COUNT;
            button.m_93666_(colorText());
        }).m_252987_(left + 72, top + 149, 174, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.rick_technology.confirm"), button -> save())
            .m_252987_(left + 42, top + 201, 78, 20)
            .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.rick_technology.cancel"), button -> cancel())
            .m_252987_(left + 140, top + 201, 78, 20)
            .m_253136_());
    }

    /**
     * Builds one coordinate box and registers it as a widget.
     */
    private EditBox coordinateBox(int x, int y, String value) {
        EditBox box = new EditBox(f_96547_, x, y, 58, 18, Component.m_237119_());
        // Eleven characters fit the longest int text, "-2147483648".
        box.m_94199_(11);
        // An empty box or a lone "-" is allowed so the user can type a negative number. Both later
        // fail `parseInt`, as does an 11-digit value beyond the int range such as "99999999999".
        box.m_94153_(text -> text.isEmpty() || text.equals("-") || text.matches("-?\\d+"));
        box.m_94144_(value);
        m_142416_(box);
        return box;
    }

    private Component dimensionText() {
        return Component.m_237113_(dimensions.get(dimensionIndex).toString());
    }

    private Component directionText() {
        return Component.m_237115_(horizontal
            ? "gui.rick_technology.terminal_horizontal"
            : "gui.rick_technology.terminal_vertical");
    }

    private Component colorText() {
        return Component.m_237110_("gui.rick_technology.waypoint_color_value", color + 1);
    }

    /**
     * A blank name throws `IllegalArgumentException` on purpose, and a bad coordinate throws
     * `NumberFormatException`, its subclass. Both land in the same catch, which shows the
     * invalid-waypoint message and leaves the screen open, so nothing is sent.
     */
    private void save() {
        try {
            // The name is trimmed, so a name of only spaces counts as blank.
            String name = nameInput.m_94155_().trim();
            if (name.isEmpty()) {
                throw new IllegalArgumentException();
            }
            ModNetworking.channel().sendToServer(new WaypointMutationPayload(
                creating ? WaypointMutationPayload.Action.CREATE : WaypointMutationPayload.Action.UPDATE,
                hand,
                original.id(),
                name,
                Integer.parseInt(xInput.m_94155_()),
                Integer.parseInt(yInput.m_94155_()),
                Integer.parseInt(zInput.m_94155_()),
                dimensions.get(dimensionIndex),
                horizontal,
                color
            ));
            // Returns to the list only after the payload has been sent without error.
            f_96541_.m_91152_(parent);
        } catch (IllegalArgumentException ignored) {
            if (f_96541_ != null && f_96541_.f_91074_ != null) {
                f_96541_.f_91074_.m_5661_(
                    Component.m_237115_("message.rick_technology.invalid_waypoint"),
                    true
                );
            }
        }
    }

    /**
     * The name is compared after trimming, so added outer spaces alone do not count as a change.
     * Any coordinate that cannot be parsed counts as changed, so cancel still asks before
     * discarding it.
     */
    private boolean changed() {
        try {
            return !nameInput.m_94155_().trim().equals(original.name())
                || Integer.parseInt(xInput.m_94155_()) != original.x()
                || Integer.parseInt(yInput.m_94155_()) != original.y()
                || Integer.parseInt(zInput.m_94155_()) != original.z()
                || !dimensions.get(dimensionIndex).equals(original.dimension())
                || horizontal != original.horizontal()
                || color != original.color();
        } catch (NumberFormatException ignored) {
            return true;
        }
    }

    /**
     * With no changes it goes straight back to the list. Otherwise the prompt's callback goes to
     * the parent when confirmed, or back to this screen, whose setup then restores the typed
     * values.
     */
    private void cancel() {
        if (!changed()) {
            f_96541_.m_91152_(parent);
        } else {
            f_96541_.m_91152_(new ClearConfirmScreen(
                confirmed -> f_96541_.m_91152_(confirmed ? parent : this),
                Component.m_237115_("gui.rick_technology.waypoint_discard_title"),
                Component.m_237115_("gui.rick_technology.waypoint_discard_prompt")
            ));
        }
    }

    @Override
    public void m_7379_() {
        // Routes closing through `cancel()`, so the discard prompt also guards this path.
        cancel();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws a dimmed full-screen fill, then the outer and inner panel rectangles, then the
        // labels.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x88000000);
        int left = (f_96543_ - WIDTH) / 2;
        int top = (f_96544_ - HEIGHT) / 2;
        graphics.m_280509_(left, top, left + WIDTH, top + HEIGHT, 0xF0131B22);
        graphics.m_280509_(left + 3, top + 3, left + WIDTH - 3, top + HEIGHT - 3, 0xFF24343D);
        graphics.m_280614_(f_96547_, f_96539_, left + 10, top + 10, 0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.waypoint_name"), left + 12, top + 35, 0xFFB9CED7, false);
        graphics.m_280056_(f_96547_, "X", left + 18, top + 72, 0xFFFFFFFF, false);
        graphics.m_280056_(f_96547_, "Y", left + 93, top + 72, 0xFFFFFFFF, false);
        graphics.m_280056_(f_96547_, "Z", left + 168, top + 72, 0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.dimension"), left + 12, top + 103, 0xFFB9CED7, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.waypoint_direction"), left + 12, top + 129, 0xFFB9CED7, false);
        // The swatch uses the current `color` field, so it follows the color button before saving.
        graphics.m_280509_(left + 14, top + 154, left + 27, top + 167, WaypointColors.argb(color));
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.waypoint_color"), left + 32, top + 156, 0xFFB9CED7, false);
        // The creation time comes from `original`, formatted as a short date and time in the
        // default locale; it is not editable.
        graphics.m_280614_(
            f_96547_,
            Component.m_237110_(
                "gui.rick_technology.waypoint_created",
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(original.createdAt()))
            ),
            left + 12,
            top + 179,
            0xFFB9CED7,
            false
        );
        // The base call comes last so the registered widgets draw on top of the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
