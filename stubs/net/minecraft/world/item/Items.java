package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import standin.GameRegistries;

/** Stand-in for the game's Items, written from the mod's calls. */
public final class Items {
    /**
     * Plain item; the game's air item is a block item.
     */
    public static final Item f_41852_ = new Item(new Item.Properties());
    /**
     * Plain item; the game's bottle fills from water on use.
     */
    public static final Item f_42590_ = new Item(new Item.Properties());
    /** Host: vanilla content the host needs. */
    public static final Item STONE = new BlockItem(Blocks.STONE, new Item.Properties());
    public static final Item REDSTONE_BLOCK = new BlockItem(Blocks.REDSTONE_BLOCK, new Item.Properties());
    public static final Item DIAMOND_PICKAXE = new PickaxeItem(Tiers.DIAMOND, new Item.Properties().m_41487_(1));
    public static final Item NETHERITE_PICKAXE = new PickaxeItem(Tiers.NETHERITE, new Item.Properties().m_41487_(1));

    /** Host: registers the game's items under minecraft:, before the mod's registry events. */
    public static void bootstrap() {
        register("air", f_41852_);
        register("glass_bottle", f_42590_);
        register("stone", STONE);
        register("redstone_block", REDSTONE_BLOCK);
        register("diamond_pickaxe", DIAMOND_PICKAXE);
        register("netherite_pickaxe", NETHERITE_PICKAXE);
    }

    private static void register(String name, Item item) {
        GameRegistries.get(Registries.f_256913_).register(ResourceLocation.m_214293_("minecraft", name), item);
    }

    private Items() {
    }
}
