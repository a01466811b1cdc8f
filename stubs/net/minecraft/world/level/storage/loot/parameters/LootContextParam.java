package net.minecraft.world.level.storage.loot.parameters;

/** Stand-in for the game's LootContextParam, written from the mod's calls. */
public final class LootContextParam<T> {
}
