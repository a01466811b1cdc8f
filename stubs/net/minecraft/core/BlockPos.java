package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Stand-in for the game's BlockPos, written from the mod's calls. */
public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block holding the point. */
    public static BlockPos m_274446_(Vec3 point) {
        return new BlockPos(Mth.m_14107_(point.f_82479_), Mth.m_14107_(point.f_82480_), Mth.m_14107_(point.f_82481_));
    }

    public Vec3 m_252807_() {
        return Vec3.m_82512_(this);
    }

    public Vec3 getCenter() {
        return m_252807_();
    }

    public BlockPos relative(Direction direction) {
        Vec3i n = direction.m_122436_();
        return new BlockPos(m_123341_() + n.m_123341_(), m_123342_() + n.m_123342_(), m_123343_() + n.m_123343_());
    }
}
