/*
 * Shows an emitter settings panel with an energy gauge, a radius field, a redstone-mode button and
 * a confirm button. The redstone choice is kept locally in selectedRedstoneMode and the typed
 * radius stays in the field. Neither reaches the server until confirm packs both, with the menu's
 * block position, into a SetEmitterRadiusPayload. acceptServerSettings lets values from the server
 * overwrite both, and the tick override counts down the brief "submitted" label on the confirm
 * button.
 */
package cn.lanvovel.mcmod.rick_technology.client.screen;

import cn.lanvovel.mcmod.rick_technology.block.entity.EmitterRedstoneMode;
import cn.lanvovel.mcmod.rick_technology.menu.SubAetherEmitterMenu;
import cn.lanvovel.mcmod.rick_technology.network.ModNetworking;
import cn.lanvovel.mcmod.rick_technology.network.SetEmitterRadiusPayload;
import cn.lanvovel.mcmod.rick_technology.util.EnergyFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class SubAetherEmitterScreen extends AbstractContainerScreen<SubAetherEmitterMenu> {
    private EditBox radiusInput;
    private Button confirmButton;
    private Button redstoneButton;
    /**
     * Local pending mode, seeded from the menu during init, changed by the button and sent as its
     * ordinal only on confirm.
     */
    private EmitterRedstoneMode selectedRedstoneMode;
    /**
     * Ticks left before the confirm button's label reverts; zero means no countdown is running.
     */
    private int confirmFeedbackTicks;

    public SubAetherEmitterScreen(SubAetherEmitterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Panel size, read by the background pass to size the outer frame and the inset panel.
        f_97726_ = 230;
        f_97727_ = 178;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        radiusInput = new EditBox(f_96547_, f_97735_ + 71, f_97736_ + 68, 72, 18, Component.m_237119_());
        radiusInput.m_94199_(4);
        // Only digits or an empty string pass the filter, so no sign or letter can be typed; empty
        // is still allowed so the user can clear the field, and confirm then reports it as an
        // invalid radius.
        radiusInput.m_94153_(text -> text.isEmpty() || text.matches("\\d+"));
        radiusInput.m_94144_(Integer.toString(f_97732_.radius()));
        m_142416_(radiusInput);
        selectedRedstoneMode = EmitterRedstoneMode.byId(f_97732_.redstoneMode());
        redstoneButton = m_142416_(Button.m_253074_(redstoneLabel(), button -> cycleRedstoneMode())
                .m_252987_(f_97735_ + 25, f_97736_ + 111, 180, 20)
                .m_253136_());
        confirmButton = m_142416_(Button.m_253074_(
                Component.m_237115_("gui.rick_technology.confirm"),
                button -> confirm())
                .m_252987_(f_97735_ + 74, f_97736_ + 143, 82, 20)
                .m_253136_());
    }

    private void cycleRedstoneMode() {
        selectedRedstoneMode = selectedRedstoneMode.next();
        redstoneButton.m_93666_(redstoneLabel());
    }

    private Component redstoneLabel() {
        return Component.m_237110_(
                "gui.rick_technology.redstone_control",
                Component.m_237115_("gui.rick_technology.redstone_" + selectedRedstoneMode.name().toLowerCase()));
    }

    private void confirm() {
        try {
            // The radius is parsed while the payload is being built, so an empty or unparsable
            // field throws before anything is sent and control goes to the catch instead.
            ModNetworking.channel().sendToServer(
                    new SetEmitterRadiusPayload(
                            f_97732_.pos(),
                            Integer.parseInt(radiusInput.m_94155_()),
                            selectedRedstoneMode.ordinal()));
            // Clears the focused widget, so the radius field no longer holds focus after a submit.
            m_7522_(null);
            confirmButton.m_93666_(Component.m_237115_("gui.rick_technology.submitted"));
            // Twenty ticks of the submitted label; the tick override counts this back down and
            // restores the confirm text.
            confirmFeedbackTicks = 20;
        } catch (NumberFormatException ignored) {
            // The client and its player are both checked for null before warning, so a failed
            // parse with no player shows nothing.
            if (f_96541_ != null && f_96541_.f_91074_ != null) {
                f_96541_.f_91074_.m_5661_(
                        Component.m_237115_("message.rick_technology.invalid_radius"), true);
            }
        }
    }

    /**
     * Overwrites anything the user typed or cycled but has not confirmed; the button label is
     * rebuilt because it does not follow selectedRedstoneMode by itself.
     */
    public void acceptServerSettings(int radius, int redstoneMode) {
        radiusInput.m_94144_(Integer.toString(radius));
        selectedRedstoneMode = EmitterRedstoneMode.byId(redstoneMode);
        redstoneButton.m_93666_(redstoneLabel());
        m_7522_(null);
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Decrements only while positive and restores the label on the tick that reaches zero;
        // after confirm sets 20, the twentieth tick resets it, and a second confirm restarts the
        // count from 20.
        if (confirmFeedbackTicks > 0 && --confirmFeedbackTicks == 0) {
            confirmButton.m_93666_(Component.m_237115_("gui.rick_technology.confirm"));
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        // Draws the outer frame, an inset panel 3 pixels in, and the dark gauge slot; every
        // coordinate here adds the panel origin x and y.
        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xF0131B22);
        graphics.m_280509_(x + 3, y + 3, x + f_97726_ - 3, y + f_97727_ - 3, 0xFF24343D);
        graphics.m_280509_(x + 43, y + 32, x + 212, y + 48, 0xFF10191E);
        // Energy bar width scaled to 165 pixels
        int fill = (int) (165L * f_97732_.energy() / f_97732_.tier().capacity());
        graphics.m_280509_(x + 45, y + 34, x + 45 + fill, y + 46, 0xFF50E88A);
        graphics.m_280509_(x + 14, y + 57, x + 216, y + 59, 0xFF4F7786);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // These label coordinates carry no panel origin, unlike the background pass, so they are
        // placed relative to the panel's top-left corner.
        graphics.m_280614_(f_96547_, f_96539_, 12, 10, 0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.energy"), 18, 36, 0xFFFFFFFF, true);
        // Energy and capacity come from the same menu values that size the gauge fill, so the text
        // and the bar agree.
        graphics.m_280614_(
                f_96547_,
                Component.m_237110_("gui.rick_technology.energy_value",
                        EnergyFormat.compact(f_97732_.energy()),
                        EnergyFormat.compact(f_97732_.tier().capacity())),
                47, 36, 0xFFFFFFFF, true);
        graphics.m_280614_(
                f_96547_, Component.m_237115_("gui.rick_technology.shield_radius"), 25, 72, 0xFFFFFFFF, false);
        graphics.m_280614_(
                f_96547_, Component.m_237115_("gui.rick_technology.blocks"), 147, 72, 0xFFFFFFFF, false);
        graphics.m_280614_(
                f_96547_,
                Component.m_237110_("gui.rick_technology.current_cost",
                        EnergyFormat.compact(f_97732_.energyCost())),
                25, 94, 0xFFFFFFFF, true);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the screen backdrop first, then the container and its widgets, and the tooltip
        // last so it sits on top.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
