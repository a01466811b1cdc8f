/*
 * Checks the mod's advancements: those named in ModAdvancements load with an icon, translated
 * text, one criterion and a single root; given actions grant them; and granting an unknown name
 * only logs. names reads the public fields of ModAdvancements by reflection. granted resolves each
 * of those names through the server and keeps the ones the player has completed. The tests compare
 * those sets after each action.
 */
package cn.lanvovel.mcmod.rick_technology.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;
import cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Crafting;
import standin.PlayerActions;

class AdvancementTest {
    /** The advancement paths ModAdvancements names. */
    private static List<String> names() throws IllegalAccessException {
        // Expects every public field of ModAdvancements to be a static String path; an instance
        // field would fail the get with a null receiver, and a field of another type would fail
        // the cast.
        List<String> names = new ArrayList<>();
        for (Field field : ModAdvancements.class.getFields()) {
            names.add((String) field.get(null));
        }
        return names;
    }

    private static Set<String> granted(ServerPlayer player) throws IllegalAccessException {
        Set<String> granted = new HashSet<>();
        for (String name : names()) {
            // Each name becomes a mod-namespaced id through RickPortalTechnology.id, and isDone on
            // the player's progress decides whether it is in the set.
            Advancement advancement = player.f_8924_.m_129889_().m_136041_(RickPortalTechnology.id(name));
            if (player.m_8960_().m_135996_(advancement).isDone()) {
                granted.add(name);
            }
        }
        return granted;
    }

    @Test
    void everyAdvancementIsShippedUnderOneRoot() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerAdvancementManager manager = server.m_129889_();
        int roots = 0;
        for (String name : names()) {
            Advancement advancement = manager.m_136041_(RickPortalTechnology.id(name));
            assertNotNull(advancement, name);
            assertNotNull(advancement.icon(), name);
            // An untranslated title or description would show its raw key, so comparing against
            // the key catches missing language entries.
            assertNotEquals("advancements.rick_technology." + name + ".title", advancement.title().getString());
            assertNotEquals("advancements.rick_technology." + name + ".description", advancement.description().getString());
            assertEquals(1, advancement.criteria().size(), name);
            // An advancement without a parent counts as a root; any other must have a parent that
            // the manager also knows.
            if (advancement.parent() == null) {
                roots++;
            } else {
                assertNotNull(manager.m_136041_(advancement.parent()), name);
            }
        }
        // Sixteen public fields are expected in ModAdvancements, and exactly one of them may be a
        // root.
        assertEquals(16, names().size());
        assertEquals(1, roots);
        server.stop();
    }

    @Test
    void placingEmittersAndCraftingGrantTheirOwnAdvancements() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Player");
        // Placing the generator or ore and crafting the converter or super aether must grant
        // nothing.
        GameTest.place(player, new ItemStack(ModItems.AETHER_CRYSTAL_GENERATOR.get()), new BlockPos(2, 64, 0));
        GameTest.place(player, new ItemStack(ModItems.AETHER_ORE.get()), new BlockPos(3, 64, 0));
        Crafting.craft(player, new ItemStack(ModItems.ENERGY_CONVERTER.get()));
        Crafting.craft(player, new ItemStack(ModItems.SUPER_AETHER.get()));
        assertEquals(Set.of(), granted(player));

        // Each emitter grants only its own tier's advancement, so the expected set grows by one
        // per placement.
        GameTest.place(player, new ItemStack(ModItems.SUB_AETHER_EMITTER.get()), new BlockPos(4, 64, 0));
        assertEquals(Set.of(ModAdvancements.SUB_AETHER_INTERFERENCE), granted(player));
        GameTest.place(player, new ItemStack(ModItems.SUPER_AETHER_EMITTER.get()), new BlockPos(5, 64, 0));
        Set<String> expected = new HashSet<>(Set.of(ModAdvancements.SUB_AETHER_INTERFERENCE, ModAdvancements.SUPER_AETHER_INTERFERENCE));
        assertEquals(expected, granted(player));

        // LinkedHashMap keeps the crafting order, so each assertion sees exactly one new
        // advancement on top of those earned before.
        Map<Item, String> crafts = new LinkedHashMap<>();
        crafts.put(ModItems.AETHER.get(), ModAdvancements.POWER_OF_AETHER);
        crafts.put(ModItems.SPACE_STABILIZER.get(), ModAdvancements.POWER_OF_SPACE);
        crafts.put(ModItems.PORTAL_CORE.get(), ModAdvancements.TELEPORTATION_BASICS);
        crafts.put(ModItems.PROTOTYPE_PORTAL_GUN.get(), ModAdvancements.MASTER_SPACE);
        crafts.put(ModItems.RICK_PORTAL_GUN.get(), ModAdvancements.MASTER_DIMENSIONS);
        crafts.put(ModItems.EVIL_MORTY_PORTAL_GUN.get(), ModAdvancements.CENTRAL_FINITE_CURVE);
        for (Map.Entry<Item, String> craft : crafts.entrySet()) {
            Crafting.craft(player, new ItemStack(craft.getKey()));
            expected.add(craft.getValue());
            assertEquals(expected, granted(player), craft.getValue());
        }
        server.stop();
    }

    @Test
    void aMissingAdvancementOnlyLogsAWarning() throws IOException {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Player");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The warning is captured from standard error, so the logger must write there; the
        // original stream is restored in finally even if grant throws.
        System.setErr(new PrintStream(log, true));
        try {
            ModAdvancements.grant(player, "no_such_advancement");
        } finally {
            System.setErr(err);
        }
        // The expected text names the id rick_technology:no_such_advancement, so grant adds the
        // mod namespace to the bare path itself.
        assertTrue(log.toString().contains("WARN") && log.toString().contains("Cannot grant missing advancement rick_technology:no_such_advancement"),
                log::toString);
        server.stop();
    }

    @Test
    void theLastPlayerToOpenAGeneratorGetsAetherEnergyWhenItFirstGeneratesEvenAfterComingBack() throws Exception {
        MinecraftServer server = GameTest.start();
        ServerPlayer last = server.login("Last");
        ServerPlayer first = server.login("First");
        BlockPos pos = new BlockPos(0, 64, 0);
        GameTest.place(first, new ItemStack(ModItems.AETHER_CRYSTAL_GENERATOR.get()), pos);
        // Both players open the generator and Last opens it second, which makes Last the player
        // credited even though First placed it.
        PlayerActions.useBlock(first, pos, Direction.UP);
        PlayerActions.useBlock(last, pos, Direction.UP);
        server.tick();
        // Last logs out before fuel goes in, so the first generation happens while the credited
        // player is offline.
        server.logout(last);
        ((AetherCrystalGeneratorBlockEntity) server.m_129783_().m_7702_(pos)).items()
                .setStackInSlot(AetherCrystalGeneratorBlockEntity.FUEL_SLOT, new ItemStack(ModItems.AETHER_CRYSTAL.get()));
        server.tick();
        server.tick();
        assertEquals(Set.of(), granted(first));
        last = server.login("Last");
        assertEquals(Set.of(), granted(last));
        server.tick();
        // The grant arrives only after Last has returned and one more tick has passed, and it goes
        // only to Last, never to First.
        assertEquals(Set.of(ModAdvancements.AETHER_ENERGY), granted(last));
        assertEquals(Set.of(), granted(first));
        server.stop();
    }
}
