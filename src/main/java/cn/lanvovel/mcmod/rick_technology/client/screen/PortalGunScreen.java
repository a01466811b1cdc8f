/*
 * Lets the player set a portal gun's target coordinates, dimension, terminal orientation and
 * source portal distance, shows energy and fuel bars for the gun's tier, and sends the result to
 * the server as a SetPortalTargetPayload. Entered values are also kept in draftTarget and
 * draftSourcePortalDistance, which m_7856_ prefers over the menu's initial values. Rebuilding the
 * widgets after a trip to PortalWaypointListScreen or a call to applyWaypoint therefore restores
 * or replaces what was typed. Invalid numbers never leave the screen: confirm and captureDraft
 * both turn a NumberFormatException into the invalid_coordinate message.
 */
package cn.lanvovel.mcmod.rick_technology.client.screen;

import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.menu.PortalGunMenu;
import cn.lanvovel.mcmod.rick_technology.network.ModNetworking;
import cn.lanvovel.mcmod.rick_technology.network.SetPortalTargetPayload;
import cn.lanvovel.mcmod.rick_technology.util.EnergyFormat;
import cn.lanvovel.mcmod.rick_technology.waypoint.PortalWaypoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public final class PortalGunScreen extends AbstractContainerScreen<PortalGunMenu> {
    private EditBox xInput, yInput, zInput;
    private Button dimensionButton, terminalDirectionButton;
    private EditBox sourcePortalDistanceInput;
    private Button confirmButton;
    private int confirmFeedbackTicks;
    private List<ResourceLocation> dimensions = List.of();
    private int dimensionIndex;
    private boolean terminalHorizontal;
    /**
     * Set by captureDraft and applyWaypoint; while it is null, m_7856_ falls back to the menu's
     * initialTarget.
     */
    private PortalGunData.Target draftTarget;
    private Integer draftSourcePortalDistance;

    public PortalGunScreen(PortalGunMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 250;
        f_97727_ = 218;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        PortalGunData.Target target =
                draftTarget != null ? draftTarget : f_97732_.initialTarget();
        int rowY = f_97736_ + 91;
        xInput = coordinateBox(f_97735_ + 28, rowY, target.x());
        yInput = coordinateBox(f_97735_ + 99, rowY, target.y());
        zInput = coordinateBox(f_97735_ + 170, rowY, target.z());
        // Dimension ids are sorted by their string form so the cycling order stays the same
        // between openings; the ArrayList copy makes the list growable below.
        if (f_96541_ != null && f_96541_.m_91403_() != null) {
            dimensions = new ArrayList<>(f_96541_.m_91403_().m_105151_().stream()
                    .map(key -> key.m_135782_()).sorted(Comparator.comparing(ResourceLocation::toString)).toList());
        }
        // Make sure the current target's dimension is always selectable
        if (dimensions.isEmpty()) {
            // A dimension missing from that set is appended at the end, outside the sort order, so
            // the draft or initial target can still be shown and sent again.
            dimensions = new ArrayList<>(List.of(target.dimension()));
        } else if (!dimensions.contains(target.dimension())) {
            ArrayList<ResourceLocation> expanded = new ArrayList<>(dimensions);
            expanded.add(target.dimension());
            dimensions = expanded;
        }
        // Math.max turns an indexOf result of -1 into 0.
        dimensionIndex = Math.max(0, dimensions.indexOf(target.dimension()));
        dimensionButton = m_142416_(Button.m_253074_(dimensionName(), button -> cycleDimension())
                .m_252987_(f_97735_ + 28, f_97736_ + 122, 194, 20).m_253136_());
        // f_93623_ is set from the tier's crossDimensional flag.
        dimensionButton.f_93623_ = f_97732_.tier().crossDimensional();
        terminalHorizontal = target.horizontal();
        sourcePortalDistanceInput = new EditBox(f_96547_, f_97735_ + 45, f_97736_ + 154, 38, 18,
                Component.m_237115_("gui.rick_technology.source_portal_distance"));
        sourcePortalDistanceInput.m_94199_(2);
        // Only empty text or digits pass; empty text later fails parseInt and counts as an invalid
        // entry.
        sourcePortalDistanceInput.m_94153_(text -> text.isEmpty() || text.matches("\\d+"));
        sourcePortalDistanceInput.m_94144_(Integer.toString(draftSourcePortalDistance != null
                ? draftSourcePortalDistance : f_97732_.initialSourcePortalDistance()));
        m_142416_(sourcePortalDistanceInput);
        // Flipping the flag and relabelling happen together, so the button text always names the
        // orientation that will be sent.
        terminalDirectionButton = m_142416_(Button.m_253074_(terminalDirectionName(), button -> {
            terminalHorizontal = !terminalHorizontal;
            button.m_93666_(terminalDirectionName());
        }).m_252987_(f_97735_ + 110, f_97736_ + 153, 112, 20).m_253136_());
        confirmButton = m_142416_(Button.m_253074_(Component.m_237115_("gui.rick_technology.confirm"),
                button -> confirm()).m_252987_(f_97735_ + 45, f_97736_ + 184, 76, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.rick_technology.waypoints"),
                button -> openWaypoints()).m_252987_(f_97735_ + 129, f_97736_ + 184, 76, 20).m_253136_());
    }

    private EditBox coordinateBox(int x, int y, int value) {
        EditBox box = new EditBox(f_96547_, x, y, 51, 18, Component.m_237119_());
        box.m_94199_(11);
        // The filter also lets through a lone "-" and numbers beyond int range so typing can
        // proceed; parseInt rejects both later in confirm or captureDraft.
        box.m_94153_(text -> text.isEmpty() || text.equals("-") || text.matches("-?\\d+"));
        box.m_94144_(Integer.toString(value));
        m_142416_(box);
        return box;
    }

    private Component dimensionName() {
        // The index is clamped into the list's range before the lookup.
        ResourceLocation id = dimensions.get(Mth.m_14045_(dimensionIndex, 0, dimensions.size() - 1));
        return Component.m_237110_("gui.rick_technology.dimension_value", id.toString());
    }

    private void cycleDimension() {
        // Wraps around; with three dimensions, index 2 goes back to 0.
        dimensionIndex = (dimensionIndex + 1) % dimensions.size();
        dimensionButton.m_93666_(dimensionName());
    }

    private Component terminalDirectionName() {
        return Component.m_237115_(terminalHorizontal
                ? "gui.rick_technology.terminal_horizontal"
                : "gui.rick_technology.terminal_vertical");
    }

    private void confirm() {
        try {
            // Any parse failure, including an out-of-range distance, jumps to the catch before
            // anything is sent, so no partial target reaches the server.
            int x = Integer.parseInt(xInput.m_94155_());
            int y = Integer.parseInt(yInput.m_94155_());
            int z = Integer.parseInt(zInput.m_94155_());
            int sourcePortalDistance = parseSourcePortalDistance();
            // Only the distance is stored as a draft here; draftTarget is left as it was.
            draftSourcePortalDistance = sourcePortalDistance;
            ResourceLocation dimension = dimensions.get(dimensionIndex);
            ModNetworking.channel().sendToServer(new SetPortalTargetPayload(f_97732_.hand(),
                    x, y, z, dimension, terminalHorizontal, sourcePortalDistance));
            // After sending, the confirm button shows "submitted" for 20 ticks, counted down in
            // m_181908_.
            m_7522_(null);
            confirmButton.m_93666_(Component.m_237115_("gui.rick_technology.submitted"));
            confirmFeedbackTicks = 20;
        } catch (NumberFormatException ignored) {
            if (f_96541_ != null && f_96541_.f_91074_ != null) {
                f_96541_.f_91074_.m_5661_(Component.m_237115_(
                        "message.rick_technology.invalid_coordinate"), true);
            }
        }
    }

    private void openWaypoints() {
        // A bad entry blocks the switch to the waypoint list, so the drafts only ever hold values
        // that parsed.
        if (!captureDraft()) {
            return;
        }
        f_96541_.m_91152_(new PortalWaypointListScreen(this, f_97732_.hand(), f_97732_.tier(), terminalHorizontal));
    }

    // Keeps the entered values so they survive a trip to the waypoint list
    private boolean captureDraft() {
        try {
            // The distance is parsed first, so a bad distance leaves both drafts untouched, while
            // a good distance with a bad coordinate updates only draftSourcePortalDistance.
            draftSourcePortalDistance = parseSourcePortalDistance();
            draftTarget = new PortalGunData.Target(Integer.parseInt(xInput.m_94155_()),
                    Integer.parseInt(yInput.m_94155_()), Integer.parseInt(zInput.m_94155_()),
                    dimensions.get(dimensionIndex), terminalHorizontal);
            return true;
        } catch (NumberFormatException ignored) {
            if (f_96541_ != null && f_96541_.f_91074_ != null) {
                f_96541_.f_91074_.m_5661_(Component.m_237115_(
                        "message.rick_technology.invalid_coordinate"), true);
            }
            return false;
        }
    }

    // Accepts distances from 1 to 32 blocks
    private int parseSourcePortalDistance() {
        int distance = Integer.parseInt(sourcePortalDistanceInput.m_94155_());
        // An empty box has already failed in parseInt above; values outside the PortalGunData
        // bounds become the same exception so callers handle both cases alike.
        if (distance < PortalGunData.MIN_SOURCE_PORTAL_DISTANCE || distance > PortalGunData.MAX_SOURCE_PORTAL_DISTANCE) {
            throw new NumberFormatException();
        }
        return distance;
    }

    public void applyWaypoint(PortalWaypoint waypoint) {
        // Only the draft changes; the boxes, buttons and terminalHorizontal take it up the next
        // time m_7856_ rebuilds them.
        draftTarget = new PortalGunData.Target(waypoint.x(), waypoint.y(), waypoint.z(),
                waypoint.dimension(), waypoint.horizontal());
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // The > 0 test stops the count going below zero; the label resets on the call that takes
        // it from 1 to 0, which is the 20th call after confirm.
        if (confirmFeedbackTicks > 0 && --confirmFeedbackTicks == 0) {
            confirmButton.m_93666_(Component.m_237115_("gui.rick_technology.confirm"));
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;
        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xF0131B22);
        graphics.m_280509_(x + 3, y + 3, x + f_97726_ - 3, y + f_97727_ - 3, 0xFF24343D);
        graphics.m_280509_(x + 10, y + 28, x + 240, y + 75, 0xFF10191E);
        // Energy is scaled against the tier's default energy capacity, and fluid against its
        // default fuel capacity.
        drawBar(graphics, x + 43, y + 35, 191, 14, f_97732_.energy(),
                f_97732_.tier().defaultEnergyCapacity(), 0xFF50E88A);
        drawBar(graphics, x + 43, y + 55, 191, 14, f_97732_.fluid(),
                f_97732_.tier().defaultFuelCapacity(), fluidColor());
        graphics.m_280509_(x + 14, y + 82, x + 236, y + 84, 0xFF4F7786);
    }

    private int fluidColor() {
        return switch (f_97732_.tier()) {
            case PROTOTYPE -> 0xFF2FAEFF;
            case RICK -> 0xFF62F04B;
            case EVIL_MORTY -> 0xFFFFD339;
        };
    }

    private static void drawBar(GuiGraphics graphics, int x, int y, int width, int height,
            int value, int max, int color) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF071015);
        // The value is clamped to 0..max and multiplied in long to avoid overflow, and a
        // non-positive max gives an empty bar. For example, width 191 with value 250 of max 1000
        // gives 191 * 250 / 1000 = 47.
        int fill = max <= 0 ? 0 : (int) ((long) width * Mth.m_14045_(value, 0, max) / max);
        // The fill starts one pixel inside the frame and ends at x + fill - 1, so 47 ends at x+46
        // and a full 191 ends at x+190; a fill of 0 or 1 clamps the end to x+1, giving zero width.
        graphics.m_280509_(x + 1, y + 1, x + Math.max(1, fill - 1), y + height - 1, color);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 12, 10, 0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.energy"), 16, 38,
                0xFFFFFFFF, true);
        graphics.m_280614_(f_96547_, Component.m_237110_("gui.rick_technology.energy_value",
                EnergyFormat.compact(f_97732_.energy()), EnergyFormat.compact(f_97732_.tier().defaultEnergyCapacity())),
                47, 38, 0xFFFFFFFF, true);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.uses"), 16, 58,
                0xFFFFFFFF, true);
        // The fluid amount is shown as the uses count.
        graphics.m_280614_(f_96547_, Component.m_237110_("gui.rick_technology.uses_value", f_97732_.fluid()),
                47, 58, 0xFFFFFFFF, true);

        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.coordinate_x"),
                17, 96, 0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.coordinate_y"),
                88, 96, 0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.coordinate_z"),
                159, 96, 0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.dimension"),
                28, 111, 0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_,
                Component.m_237115_("gui.rick_technology.source_portal_distance"), 24, 159,
                0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.blocks"),
                86, 159, 0xFFFFFFFF, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Same order as AetherCrystalGeneratorScreen: m_280273_ first, then the super call, then
        // m_280072_ on top.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
