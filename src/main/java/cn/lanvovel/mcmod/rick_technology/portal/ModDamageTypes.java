/*
 * Defines resource keys for two damage types, "portal_overload" and "portal_severance", in the
 * damage type registry under the mod's namespace; other code refers to them to build damage
 * sources.
 */
package cn.lanvovel.mcmod.rick_technology.portal;

import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public final class ModDamageTypes {
    public static final ResourceKey<DamageType> PORTAL_OVERLOAD =
            ResourceKey.m_135785_(Registries.f_268580_, RickPortalTechnology.id("portal_overload"));
    public static final ResourceKey<DamageType> PORTAL_SEVERANCE =
            ResourceKey.m_135785_(Registries.f_268580_, RickPortalTechnology.id("portal_severance"));

    private ModDamageTypes() {
    }
}
