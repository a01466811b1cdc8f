package net.minecraft.world.level.material;

/** Stand-in for the game's MapColor, written from the mod's calls. */
public final class MapColor {
    public static final MapColor f_283772_ = new MapColor();
    public static final MapColor f_283875_ = new MapColor();
    public static final MapColor f_283889_ = new MapColor();
    public static final MapColor f_283931_ = new MapColor();

    private MapColor() {
    }
}
