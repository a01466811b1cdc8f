package net.minecraft.world.level.portal;

import net.minecraft.world.phys.Vec3;

/** Stand-in for the game's PortalInfo, written from the mod's calls. */
public record PortalInfo(Vec3 pos, Vec3 speed, float yRot, float xRot) {
}
