/*
 * A damage source whose death message names both the victim and the entity supplied at
 * construction, or only the victim when that entity is null.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class PortalSeveranceDamageSource extends DamageSource {
    public PortalSeveranceDamageSource(Holder<DamageType> type, @Nullable Entity closer) {
        super(type, closer);
    }

    @Override
    public Component m_6157_(LivingEntity entity) {
        // When constructed with a non-null closer, this uses the .player key with the victim and
        // then that entity as arguments; otherwise it uses the plain key with the victim alone.
        Entity killer = m_7639_();
        if (killer != null) {
            return Component.m_237110_(
                    "death.attack.portal_severance.player",
                    entity.m_5446_(), killer.m_5446_()
            );
        }
        return Component.m_237110_("death.attack.portal_severance", entity.m_5446_());
    }
}
