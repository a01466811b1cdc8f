package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import standin.DataPacks;
import standin.GameRegistries;

/** Stand-in for the game's PickaxeItem (host content): the right tool for the blocks in minecraft:mineable/pickaxe. */
public class PickaxeItem extends TieredItem {
    public PickaxeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    @Override
    public boolean isCorrectToolForDrops(BlockState state) {
        return DataPacks.tagged("blocks", new ResourceLocation("mineable/pickaxe"),
                GameRegistries.get(Registries.f_256747_).getKey(state.m_60734_()));
    }
}
