/*
 * Checks that loading the mod fills the game registries, builds the creative tab, writes and
 * corrects the server config file, and resolves the English messages. Each test first calls
 * ModLoader.load or starts a server, because registry lookups and config values exist only after
 * that. modEntries is the shared helper that counts one registry's entries under the mod's
 * namespace.
 */
package cn.lanvovel.mcmod.rick_technology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.block.entity.EmitterTier;
import cn.lanvovel.mcmod.rick_technology.config.ServerConfig;
import cn.lanvovel.mcmod.rick_technology.registry.ModCreativeTabs;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameRegistries;
import standin.ModLoader;

class LoadingTest {
    /**
     * Keeps only the values whose key namespace equals the mod id, so vanilla entries in the same
     * registry are not counted.
     */
    private static <T> long modEntries(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = GameRegistries.get(key);
        return registry.m_123024_().filter(value -> registry.getKey(value).getNamespace().equals(RickPortalTechnology.MOD_ID)).count();
    }

    @Test
    void registriesHoldTheModsEntries() {
        ModLoader.load();
        // Expected counts for six registry keys; 25 equals the number of items the creative tab
        // test lists, so adding or dropping an entry means updating both tests.
        assertEquals(25, modEntries(Registries.f_256913_));
        assertEquals(6, modEntries(Registries.f_256747_));
        assertEquals(2, modEntries(Registries.f_256922_));
        assertEquals(1, modEntries(Registries.f_256939_));
        assertEquals(3, modEntries(Registries.f_256798_));
        assertEquals(3, modEntries(Registries.f_256840_));
    }

    @Test
    void creativeTabListsEveryItemInOrder() {
        ModLoader.load();
        List<Item> expected = List.of(ModItems.AETHER.get(), ModItems.SUB_AETHER.get(), ModItems.SUPER_AETHER.get(),
            ModItems.RAW_AETHER.get(), ModItems.RAW_SUB_AETHER.get(), ModItems.RAW_SUPER_AETHER.get(),
            ModItems.AETHER_CRYSTAL.get(), ModItems.SUB_AETHER_CRYSTAL.get(), ModItems.SUPER_AETHER_CRYSTAL.get(),
            ModItems.AETHER_ORE.get(), ModItems.SUB_AETHER_ORE.get(), ModItems.SUPER_AETHER_ORE.get(),
            ModItems.ENERGY_CONVERTER.get(), ModItems.QUANTUM_LOCATOR_CHIP.get(), ModItems.SPACE_STABILIZER.get(),
            ModItems.PORTAL_CORE.get(), ModItems.SUB_AETHER_EMITTER.get(), ModItems.SUPER_AETHER_EMITTER.get(),
            ModItems.BLUE_PORTAL_REAGENT.get(), ModItems.GREEN_PORTAL_REAGENT.get(), ModItems.YELLOW_PORTAL_REAGENT.get(),
            ModItems.PROTOTYPE_PORTAL_GUN.get(), ModItems.RICK_PORTAL_GUN.get(), ModItems.EVIL_MORTY_PORTAL_GUN.get(),
            ModItems.AETHER_CRYSTAL_GENERATOR.get());
        // Compares item order exactly, so reordering the tab's display items fails the test even
        // when the set of items is unchanged.
        assertEquals(expected, ModCreativeTabs.MAIN.get().getDisplayItems().stream().map(ItemStack::m_41720_).toList());
        assertEquals(ModItems.RICK_PORTAL_GUN.get(), ModCreativeTabs.MAIN.get().getIconItem().m_41720_());
        assertEquals("Rick Technology", ModCreativeTabs.MAIN.get().getDisplayName().getString());
    }

    @Test
    void serverConfigIsWrittenReadAndCorrected(@TempDir Path world) throws Exception {
        // The first start writes the default config file, whose default value and comment text are
        // then read back.
        GameTest.start(world).stop();
        Path file = world.resolve("serverconfig/rick_technology-server.toml");
        String written = Files.readString(file);
        assertTrue(written.contains("maxPortalOpenSeconds = 30"));
        assertTrue(written.contains("#Maximum time in seconds that a portal pair may remain open."));

        // Five seconds is read back as 100 ticks, 20 ticks for each second.
        Files.writeString(file, written.replace("maxPortalOpenSeconds = 30", "maxPortalOpenSeconds = 5"));
        GameTest.start(world).stop();
        assertEquals(100, ServerConfig.maxPortalOpenTicks());

        // A non-numeric value falls back to the 30-second default (600 ticks), and a radius of 3
        // is raised to 8 and written back into the file.
        Files.writeString(file, written.replace("maxPortalOpenSeconds = 30", "maxPortalOpenSeconds = \"ten\"")
                .replace("maxSuperAetherEmitterRadius = 5000", "maxSuperAetherEmitterRadius = 3"));
        GameTest.start(world).stop();
        assertEquals(600, ServerConfig.maxPortalOpenTicks());
        assertEquals(8, ServerConfig.maxEmitterRadius(EmitterTier.SUPER_AETHER));
        assertTrue(Files.readString(file).contains("maxSuperAetherEmitterRadius = 8"));
    }

    @Test
    void modMessagesReadAsEnglishWithArguments() {
        // These lookups need no server; the keys resolve to English text, and the second
        // substitutes the argument 8 into its pattern.
        assertEquals("Portal target saved", Component.m_237115_("message.rick_technology.target_saved").getString());
        assertEquals("Emitter settings applied, radius 8",
            Component.m_237110_("message.rick_technology.emitter_updated", "8").getString());
    }
}
