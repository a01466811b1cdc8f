package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's Containers, written from the mod's calls. */
public final class Containers {
    private Containers() {
    }

    /** Drops each non-empty slot of the container as an item entity at the block. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            drop(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, container.getItem(slot));
        }
    }

    /** Host: drops a copy of the stack as an item entity; nothing for an empty stack or off a server. */
    public static void drop(Level level, double x, double y, double z, ItemStack stack) {
        if (!stack.m_41619_() && level instanceof ServerLevel serverLevel) {
            serverLevel.m_7967_(new ItemEntity(level, x, y, z, stack.m_41777_()));
        }
    }
}
