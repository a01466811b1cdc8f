/*
 * Registers the portal entity type, built from PortalEntity's constructor in MobCategory.MISC,
 * through a deferred register.
 */
package cn.lanvovel.mcmod.rick_technology.registry;

import cn.lanvovel.mcmod.rick_technology.portal.PortalEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.f_256939_, "rick_technology");

    /**
     * The builder gets 3.3F for both arguments of m_20699_, 12 for m_20702_ and 1 for m_20717_.
     * The string passed to m_20712_ repeats the namespace and the registry name portal.
     */
    public static final RegistryObject<EntityType<PortalEntity>> PORTAL = ENTITIES.register(
            "portal",
            () -> EntityType.Builder.<PortalEntity>m_20704_(PortalEntity::new, MobCategory.MISC)
                    .m_20699_(3.3F, 3.3F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("rick_technology:portal")
    );

    private ModEntities() {
    }
}
