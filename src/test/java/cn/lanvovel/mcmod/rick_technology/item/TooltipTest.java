/*
 * Builds gun stacks with given energy and fluid and compares their tooltip lines, read as plain
 * text, with the expected lines for the prototype and Rick guns.
 */
package cn.lanvovel.mcmod.rick_technology.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class TooltipTest {
    private static List<String> tooltip(ServerPlayer player, PortalGunItem gun, int energy, int fluid) {
        ItemStack stack = new ItemStack(gun);
        PortalGunData.setEnergy(stack, energy, gun.tier());
        PortalGunData.setFluid(stack, fluid, gun.tier());
        return stack.getTooltipLines(player.m_9236_()).stream().map(line -> Font.plain(line.getString())).toList();
    }

    @Test
    void aGunsTooltipShowsItsChargeReagentAndProfile() throws Exception {
        ServerPlayer player = GameTest.start().login("Player");
        // 2,500 FE is shown as "2.50 K". Only the prototype adds range lines.
        assertEquals(List.of("Energy: 2.50 K / 10.00 K FE", "Blue reagent: 7 / 10 uses", "An early, unstable portal gun",
                "Opens blue portals within the current dimension", "Range: 2000 blocks", "Firing beyond its range overloads the gun"),
            tooltip(player, ModItems.PROTOTYPE_PORTAL_GUN.get(), 2_500, 7));
        // Zero energy is printed as a bare "0", while the capacity is printed as "500.00 K".
        assertEquals(List.of("Energy: 0 / 500.00 K FE", "Green reagent: 100 / 100 uses", "A refined portal gun",
                "Opens green portals across dimensions"),
            tooltip(player, ModItems.RICK_PORTAL_GUN.get(), 0, 100));
    }
}
