package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

/** Stand-in for the game's MenuType, written from the mod's calls. */
public final class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** Host: makes a client-side menu of this type. */
    public T create(int id, Inventory inventory) {
        return constructor.create(id, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory);
    }
}
