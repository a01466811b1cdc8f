package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Stand-in for the game's ClipContext, written from the mod's calls: the ray's ends, all the clip reads. */
public record ClipContext(Vec3 from, Vec3 to) {
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to);
    }

    public enum Block {
        OUTLINE
    }

    public enum Fluid {
        NONE
    }
}
