/*
 * Registers one creative tab, main, whose title comes from the translation key
 * itemGroup.rick_technology.main, whose icon is a default stack of RICK_PORTAL_GUN and whose
 * contents are listed by hand. The icon supplier and the content lambda read ModItems entries only
 * when they are invoked, not when this class loads.
 */
package cn.lanvovel.mcmod.rick_technology.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, "rick_technology");

    public static final RegistryObject<CreativeModeTab> MAIN = CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.rick_technology.main"))
            .m_257737_(() -> ModItems.RICK_PORTAL_GUN.get().m_7968_())
            .m_257501_((parameters, output) -> {
                // Each of the 25 ModItems entries appears once. The order runs: the three aether
                // grades, their raw and crystal forms, ores, parts, emitters, reagents and guns,
                // with the crystal generator last, after the other block items.
                output.m_246326_(ModItems.AETHER.get());
                output.m_246326_(ModItems.SUB_AETHER.get());
                output.m_246326_(ModItems.SUPER_AETHER.get());
                output.m_246326_(ModItems.RAW_AETHER.get());
                output.m_246326_(ModItems.RAW_SUB_AETHER.get());
                output.m_246326_(ModItems.RAW_SUPER_AETHER.get());
                output.m_246326_(ModItems.AETHER_CRYSTAL.get());
                output.m_246326_(ModItems.SUB_AETHER_CRYSTAL.get());
                output.m_246326_(ModItems.SUPER_AETHER_CRYSTAL.get());
                output.m_246326_(ModItems.AETHER_ORE.get());
                output.m_246326_(ModItems.SUB_AETHER_ORE.get());
                output.m_246326_(ModItems.SUPER_AETHER_ORE.get());
                output.m_246326_(ModItems.ENERGY_CONVERTER.get());
                output.m_246326_(ModItems.QUANTUM_LOCATOR_CHIP.get());
                output.m_246326_(ModItems.SPACE_STABILIZER.get());
                output.m_246326_(ModItems.PORTAL_CORE.get());
                output.m_246326_(ModItems.SUB_AETHER_EMITTER.get());
                output.m_246326_(ModItems.SUPER_AETHER_EMITTER.get());
                output.m_246326_(ModItems.BLUE_PORTAL_REAGENT.get());
                output.m_246326_(ModItems.GREEN_PORTAL_REAGENT.get());
                output.m_246326_(ModItems.YELLOW_PORTAL_REAGENT.get());
                output.m_246326_(ModItems.PROTOTYPE_PORTAL_GUN.get());
                output.m_246326_(ModItems.RICK_PORTAL_GUN.get());
                output.m_246326_(ModItems.EVIL_MORTY_PORTAL_GUN.get());
                output.m_246326_(ModItems.AETHER_CRYSTAL_GENERATOR.get());
            })
            .m_257652_());

    private ModCreativeTabs() {
    }
}
