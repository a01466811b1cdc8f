package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for the game's LootContextParams, written from the mod's calls. */
public final class LootContextParams {
    public static final LootContextParam<BlockEntity> f_81462_ = new LootContextParam<>();

    private LootContextParams() {
    }
}
