/*
 * Works out where a portal gun puts each of its two portals and which way each one faces. source
 * casts a 5-block ray from the player's eye and places the portal just off the block face it hits;
 * on a miss, it floats the portal in the air at a clamped distance, facing back toward the player.
 * terminal places the exit portal relative to a stored target block.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class PortalPlacementService {
    public static Placement source(ServerPlayer player, int sourcePortalDistance) {
        Vec3 eye = player.m_146892_();
        Vec3 view = player.m_20252_(1.0F);
        Vec3 selectionEnd = eye.m_82549_(view.m_82490_(5.0D));
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(
                eye,
                selectionEnd,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        ));
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            Direction face = hit.m_82434_();
            // Moving 0.53 from the block center along the face normal puts the portal 0.03 in
            // front of the face instead of inside the block.
            Vec3 center = Vec3.m_82512_(hit.m_82425_())
                    .m_82549_(Vec3.m_82528_(face.m_122436_()).m_82490_(0.53D));
            return new Placement(center, face);
        }

        // Negating the view vector picks the direction that points back at the shooter, so a
        // mid-air portal faces the player.
        Direction facing = Direction.m_122366_(-view.f_82479_, -view.f_82480_, -view.f_82481_);
        // The stored distance is clamped to the gun's limits before use.
        double distance = Mth.m_14045_(sourcePortalDistance, PortalGunData.MIN_SOURCE_PORTAL_DISTANCE, PortalGunData.MAX_SOURCE_PORTAL_DISTANCE);
        return new Placement(eye.m_82549_(view.m_82490_(distance)), facing);
    }

    public static Placement terminal(ServerPlayer player, PortalGunData.Target target) {
        // A horizontal target gets an upward-facing portal 0.035 above the block coordinate; any
        // other target gets a portal 1.5 above it, facing opposite the player's direction.
        if (target.horizontal()) {
            return new Placement(new Vec3(
                    target.x() + 0.5D,
                    target.y() + 0.035D,
                    target.z() + 0.5D
            ), Direction.UP);
        }
        Direction facing = player.m_6350_().m_122424_();
        return new Placement(new Vec3(
                target.x() + 0.5D,
                target.y() + 1.5D,
                target.z() + 0.5D
        ), facing);
    }

    public record Placement(Vec3 center, Direction normal) {
    }

    private PortalPlacementService() {
    }
}
