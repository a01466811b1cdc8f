/*
 * Registers three menu types, one each for PortalGunMenu, SubAetherEmitterMenu and
 * AetherCrystalGeneratorMenu, through a deferred register under rick_technology.
 */
package cn.lanvovel.mcmod.rick_technology.registry;

import cn.lanvovel.mcmod.rick_technology.menu.AetherCrystalGeneratorMenu;
import cn.lanvovel.mcmod.rick_technology.menu.PortalGunMenu;
import cn.lanvovel.mcmod.rick_technology.menu.SubAetherEmitterMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.f_256798_, "rick_technology");

    /**
     * IForgeMenuType.create turns the constructor reference into a factory that also receives the
     * extra data buffer sent when the menu opens. Each menu class therefore needs a constructor
     * that takes that factory's arguments.
     */
    public static final RegistryObject<MenuType<PortalGunMenu>> PORTAL_GUN = MENUS.register(
            "portal_gun",
            () -> IForgeMenuType.create(PortalGunMenu::new)
    );

    public static final RegistryObject<MenuType<SubAetherEmitterMenu>> SUB_AETHER_EMITTER = MENUS.register(
            "sub_aether_emitter",
            () -> IForgeMenuType.create(SubAetherEmitterMenu::new)
    );

    public static final RegistryObject<MenuType<AetherCrystalGeneratorMenu>> AETHER_CRYSTAL_GENERATOR = MENUS.register(
            "aether_crystal_generator",
            () -> IForgeMenuType.create(AetherCrystalGeneratorMenu::new)
    );

    private ModMenus() {
    }
}
