/*
 * Attaches each deferred register in this package to the given mod event bus in one call, blocks
 * first and creative tabs last, so the entries they hold are registered when that bus fires.
 */
package cn.lanvovel.mcmod.rick_technology.registry;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Hands every deferred register of this package to the mod bus.
 */
public final class ModRegistries {
    public static void register(IEventBus modBus) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModSoundEvents.SOUND_EVENTS.register(modBus);
        ModCreativeTabs.CREATIVE_TABS.register(modBus);
    }

    private ModRegistries() {
    }
}
