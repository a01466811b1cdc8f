package net.minecraft.core;

/** Stand-in for the game's Direction, written from the mod's calls; ordinal is the 3D data value. */
public enum Direction {
    DOWN(Axis.Y, 0, -1, 0),
    UP(Axis.Y, 0, 1, 0),
    NORTH(Axis.Z, 0, 0, -1),
    SOUTH(Axis.Z, 0, 0, 1),
    WEST(Axis.X, -1, 0, 0),
    EAST(Axis.X, 1, 0, 0);

    private final Axis axis;
    private final Vec3i normal;

    Direction(Axis axis, int x, int y, int z) {
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    public static Direction m_122376_(int value) {
        return values()[Math.abs(value % 6)];
    }

    /** The direction whose normal points most along (x, y, z); NORTH for a zero vector. */
    public static Direction m_122366_(double x, double y, double z) {
        Direction best = NORTH;
        double max = 0;
        for (Direction d : values()) {
            double dot = x * d.normal.m_123341_() + y * d.normal.m_123342_() + z * d.normal.m_123343_();
            if (dot > max) {
                max = dot;
                best = d;
            }
        }
        return best;
    }

    public int m_122411_() {
        return ordinal();
    }

    public Axis m_122434_() {
        return axis;
    }

    public Vec3i m_122436_() {
        return normal;
    }

    public Direction m_122424_() {
        return values()[ordinal() ^ 1];
    }

    public Direction getOpposite() {
        return m_122424_();
    }

    /** Stand-in for the game's Direction.Axis. */
    public enum Axis {
        X, Y, Z
    }
}
