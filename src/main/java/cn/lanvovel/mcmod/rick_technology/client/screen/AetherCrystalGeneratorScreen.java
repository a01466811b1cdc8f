/*
 * Draws the generator's menu panel: a framed background, an energy bar scaled to
 * AetherCrystalGeneratorBlockEntity.CAPACITY, a fuel bar scaled to MAX_FUEL_ENERGY, two standalone
 * slots, a four-row grid of nine slots, and text labels on top. Every bar length and status word
 * is read from the menu's energy(), burnRemaining() and active() at draw time, so the screen keeps
 * no state beyond the three layout numbers set in the constructor.
 */
package cn.lanvovel.mcmod.rick_technology.client.screen;

import cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity;
import cn.lanvovel.mcmod.rick_technology.menu.AetherCrystalGeneratorMenu;
import cn.lanvovel.mcmod.rick_technology.util.EnergyFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class AetherCrystalGeneratorScreen
        extends AbstractContainerScreen<AetherCrystalGeneratorMenu> {
    public AetherCrystalGeneratorScreen(AetherCrystalGeneratorMenu menu, Inventory inventory,
            Component title) {
        super(menu, inventory, title);
        // 260 and 202 are the spans the background pass uses for the outer panel, and 98 is the y
        // at which the label pass draws f_169604_ at the end of m_280003_.
        f_97726_ = 260;
        f_97727_ = 202;
        f_97731_ = 98;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xF0131B22);
        // A second rectangle inset by 3 on every side leaves a 3-pixel dark border from the first.
        graphics.m_280509_(x + 3, y + 3, x + f_97726_ - 3, y + f_97727_ - 3, 0xFF24343D);

        // Energy bar, scaled against the generator's 2,000,000 capacity
        graphics.m_280509_(x + 43, y + 28, x + 242, y + 44, 0xFF10191E);
        // 195 is the inner span from x+45 to x+240 inside the 43..242 frame. For example, 500,000
        // energy gives 195 * 500,000 / 2,000,000 = 48 pixels.
        int energyWidth =
                (int) (195L * f_97732_.energy() / AetherCrystalGeneratorBlockEntity.CAPACITY);
        graphics.m_280509_(x + 45, y + 30, x + 45 + energyWidth, y + 42, 0xFF39DDB8);
        // Two standalone slots share the row at y+48, one at each end of the fuel bar; the charge
        // label is right-aligned against the one at x+223.
        drawSlot(graphics, x + 43, y + 48);
        drawSlot(graphics, x + 223, y + 48);
        // Fuel bar, computed in long arithmetic to avoid int overflow
        graphics.m_280509_(x + 67, y + 53, x + 143, y + 62, 0xFF10191E);
        // 72 is the inner span from x+69 to x+141 inside the 67..143 frame, so a burnRemaining()
        // of half of MAX_FUEL_ENERGY gives 36 pixels.
        int fuelWidth = (int) (72L * f_97732_.burnRemaining()
                / AetherCrystalGeneratorBlockEntity.MAX_FUEL_ENERGY);
        graphics.m_280509_(x + 69, y + 55, x + 69 + fuelWidth, y + 60, 0xFFB66CFF);

        graphics.m_280509_(x + 14, y + 88, x + 246, y + 90, 0xFF4F7786);
        for (int row = 0; row < 4; row++) {
            // Rows 0 to 2 sit at y+108, 126 and 144 with no gap, while row 3 jumps to y+166,
            // leaving 4 pixels below the third row's bottom edge at 162.
            int slotY = row < 3 ? y + 108 + row * 18 : y + 166;
            for (int column = 0; column < 9; column++) {
                drawSlot(graphics, x + 48 + column * 18, slotY);
            }
        }
    }

    /**
     * Three nested rectangles of 18, 16 and 14 pixels give a dark outer edge, a light ring and a
     * dark well.
     */
    private static void drawSlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x, y, x + 18, y + 18, 0xFF0C1317);
        graphics.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFF71828A);
        graphics.m_280509_(x + 2, y + 2, x + 16, y + 16, 0xFF17242B);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // These coordinates carry no f_97735_/f_97736_ offset, unlike the background pass, so they
        // are measured from the panel corner.
        graphics.m_280614_(f_96547_, f_96539_, 12, 9, 0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.energy"), 18, 32,
                0xFFFFFFFF, true);
        graphics.m_280614_(f_96547_, Component.m_237110_("gui.rick_technology.energy_value",
                EnergyFormat.compact(f_97732_.energy()), EnergyFormat.compact(AetherCrystalGeneratorBlockEntity.CAPACITY)), 47, 32,
                0xFFFFFFFF, true);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rick_technology.generator_fuel"), 18,
                54, 0xFFFFFFFF, false);
        Component chargeLabel = Component.m_237115_("gui.rick_technology.generator_charge");
        // Right-aligned so the label ends just before the output slot
        graphics.m_280614_(f_96547_, chargeLabel, 217 - f_96547_.m_92852_(chargeLabel), 54, 0xFFFFFFFF,
                false);
        graphics.m_280614_(
                f_96547_, Component.m_237110_("gui.rick_technology.generator_output",
                        EnergyFormat.compact(AetherCrystalGeneratorBlockEntity.GENERATION_RATE)),
                18, 72, 0xFFFFFFFF, false);
        // active() wins as generating; otherwise any positive burnRemaining() reads as paused, and
        // zero is idle. The chosen word completes the gui.rick_technology.generator_ key.
        String stateKey = f_97732_.active() ? "generating" : f_97732_.burnRemaining() > 0 ? "paused"
                : "idle";
        graphics.m_280614_(f_96547_,
                Component.m_237115_("gui.rick_technology.generator_" + stateKey), 123, 72,
                0xFFFFFFFF, false);
        graphics.m_280614_(f_96547_, f_169604_, 49, f_97731_, 0xFFFFFFFF,
                false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before the super call so the panel and slots paint over it, and m_280072_
        // runs last so its output lies on top of everything.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
