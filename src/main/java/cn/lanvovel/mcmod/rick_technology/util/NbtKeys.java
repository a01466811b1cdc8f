/*
 * Shared string keys for values kept in tags, each prefixed with the mod's namespace. The target
 * position is split into separate x, y and z keys next to a dimension key.
 */
package cn.lanvovel.mcmod.rick_technology.util;

public final class NbtKeys {
    public static final String GUN_ENERGY = "rick_technology:energy";
    public static final String GUN_PORTAL_FLUID = "rick_technology:portal_fluid";
    public static final String GUN_TARGET_X = "rick_technology:target_x";
    public static final String GUN_TARGET_Y = "rick_technology:target_y";
    public static final String GUN_TARGET_Z = "rick_technology:target_z";
    public static final String GUN_TARGET_DIMENSION = "rick_technology:target_dimension";
    public static final String GUN_TERMINAL_HORIZONTAL = "rick_technology:terminal_horizontal";
    public static final String GUN_SOURCE_PORTAL_DISTANCE = "rick_technology:source_portal_distance";
    /**
     * Generator keys keep stored energy and fuel energy apart under distinct names.
     */
    public static final String GENERATOR_ENERGY = "rick_technology:generator_energy";
    public static final String GENERATOR_FUEL_ENERGY = "rick_technology:generator_fuel_energy";

    private NbtKeys() {}
}
