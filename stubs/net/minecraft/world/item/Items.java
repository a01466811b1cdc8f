package net.minecraft.world.item;

/** Stand-in for the game's Items, written from the mod's calls. */
public final class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_42590_ = new Item(new Item.Properties());

    private Items() {
    }
}
