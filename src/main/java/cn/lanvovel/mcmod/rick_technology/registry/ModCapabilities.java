/*
 * Attaches an energy capability to each ItemStack whose item is a PortalGunItem. register puts
 * this class on the Forge event bus, so the static @SubscribeEvent handler runs only after
 * register has been called.
 */
package cn.lanvovel.mcmod.rick_technology.registry;

import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;
import cn.lanvovel.mcmod.rick_technology.energy.PortalGunEnergyStorage;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ModCapabilities {
    private static final ResourceLocation GUN_ENERGY = RickPortalTechnology.id("gun_energy");

    public static void register() {
        MinecraftForge.EVENT_BUS.register(ModCapabilities.class);
    }

    @SubscribeEvent
    public static void attachItemCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
        ItemStack stack = event.getObject();
        // Any other item returns here with nothing attached.
        if (!(stack.m_41720_() instanceof PortalGunItem gun)) {
            return;
        }

        event.addCapability(GUN_ENERGY, new ICapabilityProvider() {
            // LazyOptional waits until the capability is first resolved to build the
            // PortalGunEnergyStorage for this stack and gun, then reuses that one instance for
            // this provider.
            private final LazyOptional<PortalGunEnergyStorage> storage =
                    LazyOptional.of(() -> new PortalGunEnergyStorage(stack, gun));

            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                // Only a request for ForgeCapabilities.ENERGY gets the storage. The side is
                // ignored, and any other capability gets an empty optional.
                return ForgeCapabilities.ENERGY.orEmpty(capability, storage.cast());
            }
        });
    }

    private ModCapabilities() {
    }
}
