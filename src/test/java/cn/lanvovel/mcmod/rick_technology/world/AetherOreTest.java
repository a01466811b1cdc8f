/*
 * Checks the aether ores at server level: a start-up log line confirming their worldgen registry
 * entries, and which held tools make each ore or emitter block drop itself. mine places the block
 * from the main hand, sets the main-hand and off-hand items, breaks it, then collects the item of
 * every item entity in the player's level and calls m_146870_ on each, so each call counts only
 * the drops of its own break.
 */
package cn.lanvovel.mcmod.rick_technology.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.PlayerActions;

class AetherOreTest {
    /**
     * Every place and break uses this one position.
     */
    private static final BlockPos AT = new BlockPos(2, 64, 2);

    @Test
    void serverStartLogsEveryAetherOrePartLoaded() throws IOException {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Standard error goes to a buffer with auto-flush while a server starts and stops; the
        // finally block restores it even if start fails.
        System.setErr(new PrintStream(log, true));
        try {
            GameTest.start().stop();
        } finally {
            System.setErr(err);
        }
        // The host has three overworld biomes and one nether biome; the modifier names the overworld tag.
        assertTrue(log.toString().contains("Aether worldgen registry check: placed features loaded=true, biome modifier loaded=true,"
                + " injected biomes=3, configured loaded=true, super_aether block registered=true"), log::toString);
    }

    /** Places the ore from the main hand, then breaks it holding mainHand and offHand; returns the dropped items. */
    private static List<Item> mine(ServerPlayer player, Item ore, Item mainHand, Item offHand) {
        Inventory inventory = player.m_150109_();
        // The ore goes into the selected slot so that placing with MAIN_HAND uses it.
        inventory.setItem(inventory.selected, new ItemStack(ore));
        PlayerActions.placeBlock(player, InteractionHand.MAIN_HAND, AT);
        inventory.setItem(inventory.selected, new ItemStack(mainHand));
        inventory.setItem(Inventory.OFF_HAND_SLOT, new ItemStack(offHand));
        PlayerActions.breakBlock(player, AT);
        List<Item> drops = new ArrayList<>();
        // The entity values are copied before the loop, so the calls made on entities inside it do
        // not run against the live collection.
        for (Entity entity : List.copyOf(((ServerLevel) player.m_9236_()).entities().values())) {
            if (entity instanceof ItemEntity item) {
                drops.add(item.getItem().m_41720_());
                item.m_146870_();
            }
        }
        return drops;
    }

    @Test
    void superAetherOreDropsOnlyToANetheritePickaxeInTheMainHand() throws IOException {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Miner");
        Item ore = ModItems.SUPER_AETHER_ORE.get();
        // Of the four hand set-ups, only a netherite pickaxe in the main hand drops the ore; a
        // diamond pickaxe, or netherite in the off hand, drops nothing.
        assertEquals(List.of(), mine(player, ore, Items.f_41852_, Items.f_41852_));
        assertEquals(List.of(), mine(player, ore, Items.DIAMOND_PICKAXE, Items.f_41852_));
        assertEquals(List.of(), mine(player, ore, Items.f_41852_, Items.NETHERITE_PICKAXE));
        assertEquals(List.of(ore), mine(player, ore, Items.NETHERITE_PICKAXE, Items.f_41852_));
        server.stop();
    }

    @Test
    void theOtherOresAndTheEmittersDropOnlyToAPickaxe() throws IOException {
        MinecraftServer server = GameTest.start();
        ServerPlayer player = server.login("Miner");
        // Each block is tried with three main-hand items: only the diamond pickaxe drops it, and
        // the other two drop nothing.
        for (Item ore : List.of(ModItems.AETHER_ORE.get(), ModItems.SUB_AETHER_ORE.get(),
                ModItems.SUB_AETHER_EMITTER.get(), ModItems.SUPER_AETHER_EMITTER.get())) {
            assertEquals(List.of(), mine(player, ore, Items.f_41852_, Items.f_41852_));
            assertEquals(List.of(), mine(player, ore, Items.f_42590_, Items.f_41852_));
            assertEquals(List.of(ore), mine(player, ore, Items.DIAMOND_PICKAXE, Items.f_41852_));
        }
        server.stop();
    }
}
