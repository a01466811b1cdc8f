package net.minecraft.advancements;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Stand-in for the game's Advancement, written from the mod's calls: its parent, display and criteria names. */
public record Advancement(ResourceLocation parent, Item icon, Component title, Component description,
        List<String> criteria) {
}
