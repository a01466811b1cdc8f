/*
 * Checks how PortalGunData reads and writes a prototype gun stack. An untouched stack yields a
 * default target in the given fallback dimension and a distance of 5. Hand-written tag entries
 * show how malformed or out-of-range values are read back. The setters clamp distance, energy and
 * fluid.
 */
package cn.lanvovel.mcmod.rick_technology.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunTier;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.ModLoader;

class PortalGunDataTest {
    private static final ResourceLocation HERE = new ResourceLocation("minecraft", "the_nether");

    @Test
    void readsFallBackToDefaultsAndWritesAreClamped() {
        ModLoader.load();
        ItemStack stack = new ItemStack(ModItems.PROTOTYPE_PORTAL_GUN.get());
        // The default target is 0, 64, 0, with the dimension taken from the argument.
        assertEquals(new PortalGunData.Target(0, 64, 0, HERE, false), PortalGunData.target(stack, HERE));
        assertEquals(5, PortalGunData.sourcePortalDistance(stack));
        assertFalse(PortalGunData.hasTarget(stack));
        assertNull(stack.m_41783_());

        var tag = stack.m_41784_();
        // The raw entries are y 0, a horizontal value of 7 (read as true), an id that does not
        // parse (read as HERE) and a distance of 40 (read as 32).
        tag.m_128405_("rick_technology:target_y", 0);
        tag.m_128405_("rick_technology:terminal_horizontal", 7);
        tag.m_128359_("rick_technology:target_dimension", "Not An Id");
        tag.m_128405_("rick_technology:source_portal_distance", 40);
        assertEquals(new PortalGunData.Target(0, 0, 0, HERE, true), PortalGunData.target(stack, HERE));
        assertTrue(PortalGunData.hasTarget(stack));
        assertEquals(32, PortalGunData.sourcePortalDistance(stack));
        tag.m_128405_("rick_technology:source_portal_distance", 0);
        // A stored distance of 0 reads as the default 5, whereas the setter turns -3 into 1.
        assertEquals(5, PortalGunData.sourcePortalDistance(stack));

        PortalGunData.setTarget(stack, new PortalGunData.Target(-7, 300, 9, HERE, false));
        // After setTarget the stored dimension is returned even when the fallback is null.
        assertEquals(new PortalGunData.Target(-7, 300, 9, HERE, false), PortalGunData.target(stack, null));
        PortalGunData.setSourcePortalDistance(stack, -3);
        int low = PortalGunData.sourcePortalDistance(stack);
        PortalGunData.setSourcePortalDistance(stack, 100);
        PortalGunData.setEnergy(stack, 12_000, PortalGunTier.PROTOTYPE);
        PortalGunData.setFluid(stack, -5, PortalGunTier.PROTOTYPE);
        // -3 becomes 1, 100 becomes 32, 12,000 energy is capped at the prototype's 10,000, and -5
        // fluid becomes 0.
        assertEquals(List.of(1, 32, 10_000, 0), List.of(low, PortalGunData.sourcePortalDistance(stack),
            PortalGunData.energy(stack), PortalGunData.fluid(stack)));
    }
}
