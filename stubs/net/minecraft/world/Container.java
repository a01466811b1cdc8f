package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's Container, written from the mod's calls. */
public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);
}
