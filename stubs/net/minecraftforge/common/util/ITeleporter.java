package net.minecraftforge.common.util;

import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;

/** Stand-in for the loader's ITeleporter, written from the mod's calls: what changeDimension asks. */
public interface ITeleporter {
    /**
     * Every method is abstract in this stub, while Forge's ITeleporter gives each of them a
     * default body.
     */
    PortalInfo getPortalInfo(Entity entity, ServerLevel destLevel,
            Function<ServerLevel, PortalInfo> defaultPortalInfo);

    boolean playTeleportSound(ServerPlayer player, ServerLevel sourceLevel, ServerLevel destLevel);

    Entity placeEntity(Entity entity, ServerLevel currentLevel, ServerLevel destLevel, float yaw,
            Function<Boolean, Entity> repositionEntity);
}
