/*
 * Decides whether a closing portal may sever an entity: OFF never does, MAX always does, and
 * NORMAL does for any entity that is not a server player but for server players only in survival
 * mode.
 */
package cn.lanvovel.mcmod.rick_technology.config;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;

public enum PortalClosingDamageMode {
    OFF,
    NORMAL,
    MAX;

    public boolean canSever(LivingEntity entity) {
        return switch (this) {
            case OFF -> false;
            case NORMAL -> !(entity instanceof ServerPlayer player)
                    || player.f_8941_.m_9290_() == GameType.SURVIVAL;
            case MAX -> true;
        };
    }
}
