package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/** Stand-in for the game's WorldBorder, written from the mod's calls. Centred on 0, 0. */
public final class WorldBorder {
    private double size = 5.9999968E7;

    /** Host: sets the border's side length. */
    public void setSize(double newSize) {
        size = newSize;
    }

    public boolean m_61937_(BlockPos pos) {
        double half = size / 2.0;
        return pos.m_123341_() + 1 > -half && pos.m_123341_() < half
                && pos.m_123343_() + 1 > -half && pos.m_123343_() < half;
    }

    public boolean m_61935_(AABB box) {
        double half = size / 2.0;
        return box.f_82291_ > -half && box.f_82288_ < half && box.f_82293_ > -half && box.f_82290_ < half;
    }
}
