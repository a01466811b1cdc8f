/*
 * Reads and writes a portal gun's state in its stack NBT: stored energy, portal fluid, the saved
 * teleport target and the source portal distance. Readers go through tag(), so a stack without a
 * tag reads as empty and falls back to the stated defaults. Writers call m_41784_ directly,
 * because the tag that tag() makes up is not attached to the stack and anything written to it
 * would be lost. The energy and fluid setters clamp to the capacities of the tier they are given.
 */
package cn.lanvovel.mcmod.rick_technology.item.gun;

import cn.lanvovel.mcmod.rick_technology.util.NbtKeys;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class PortalGunData {
    public static final int DEFAULT_SOURCE_PORTAL_DISTANCE = 5;
    public static final int MIN_SOURCE_PORTAL_DISTANCE = 1;
    public static final int MAX_SOURCE_PORTAL_DISTANCE = 32;

    private PortalGunData() {
    }

    public static int energy(ItemStack stack) {
        return tag(stack).m_128451_(NbtKeys.GUN_ENERGY);
    }

    public static void setEnergy(ItemStack stack, int value, PortalGunTier tier) {
        // Clamps into 0 to the tier's energy capacity; for RICK, 600,000 is stored as 500,000 and
        // -5 as 0.
        stack.m_41784_().m_128405_(NbtKeys.GUN_ENERGY, Math.max(0, Math.min(value, tier.defaultEnergyCapacity())));
    }

    public static int fluid(ItemStack stack) {
        return tag(stack).m_128451_(NbtKeys.GUN_PORTAL_FLUID);
    }

    public static void setFluid(ItemStack stack, int value, PortalGunTier tier) {
        stack.m_41784_().m_128405_(NbtKeys.GUN_PORTAL_FLUID, Math.max(0, Math.min(value, tier.defaultFuelCapacity())));
    }

    public static boolean hasTarget(ItemStack stack) {
        CompoundTag tag = tag(stack);
        // The dimension key must be present and hold a non-empty string; saved coordinates alone
        // don't count as a target.
        return tag.m_128441_(NbtKeys.GUN_TARGET_DIMENSION) && !tag.m_128461_(NbtKeys.GUN_TARGET_DIMENSION).isEmpty();
    }

    public static Target target(ItemStack stack, ResourceLocation fallbackDimension) {
        CompoundTag tag = tag(stack);
        ResourceLocation dimension = ResourceLocation.m_135820_(tag.m_128461_(NbtKeys.GUN_TARGET_DIMENSION));
        // A null result or an empty path gives way to the caller's fallback, and Y becomes 64 when
        // its key is absent.
        if (dimension == null || dimension.m_135815_().isEmpty()) {
            dimension = fallbackDimension;
        }
        return new Target(
                tag.m_128451_(NbtKeys.GUN_TARGET_X),
                tag.m_128441_(NbtKeys.GUN_TARGET_Y) ? tag.m_128451_(NbtKeys.GUN_TARGET_Y) : 64,
                tag.m_128451_(NbtKeys.GUN_TARGET_Z),
                dimension,
                tag.m_128451_(NbtKeys.GUN_TERMINAL_HORIZONTAL) != 0
        );
    }

    public static void setTarget(ItemStack stack, Target target) {
        stack.m_41784_().m_128405_(NbtKeys.GUN_TARGET_X, target.x());
        stack.m_41784_().m_128405_(NbtKeys.GUN_TARGET_Y, target.y());
        stack.m_41784_().m_128405_(NbtKeys.GUN_TARGET_Z, target.z());
        stack.m_41784_().m_128359_(NbtKeys.GUN_TARGET_DIMENSION, target.dimension().toString());
        stack.m_41784_().m_128405_(NbtKeys.GUN_TERMINAL_HORIZONTAL, target.horizontal() ? 1 : 0);
    }

    public static int sourcePortalDistance(ItemStack stack) {
        int distance = tag(stack).m_128451_(NbtKeys.GUN_SOURCE_PORTAL_DISTANCE);
        // Values under 1 give the default of 5, and larger values cap at 32, so a stored 40 reads
        // as 32.
        if (distance < MIN_SOURCE_PORTAL_DISTANCE) {
            distance = DEFAULT_SOURCE_PORTAL_DISTANCE;
        }
        return Math.min(distance, MAX_SOURCE_PORTAL_DISTANCE);
    }

    public static void setSourcePortalDistance(ItemStack stack, int distance) {
        stack.m_41784_().m_128405_(
                NbtKeys.GUN_SOURCE_PORTAL_DISTANCE,
                Math.max(MIN_SOURCE_PORTAL_DISTANCE, Math.min(distance, MAX_SOURCE_PORTAL_DISTANCE))
        );
    }

    // Reads never create a tag on the stack; a missing tag reads as empty
    private static CompoundTag tag(ItemStack stack) {
        return stack.m_41783_() != null ? stack.m_41783_() : new CompoundTag();
    }

    public record Target(int x, int y, int z, ResourceLocation dimension, boolean horizontal) {
    }
}
