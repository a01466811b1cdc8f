/*
 * Registers three sound events, portal_open, portal_close and portal_travel, through one helper
 * and a deferred register under rick_technology.
 */
package cn.lanvovel.mcmod.rick_technology.registry;

import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModSoundEvents {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.f_256840_, "rick_technology");

    public static final RegistryObject<SoundEvent> PORTAL_OPEN =
            register("portal_open");

    public static final RegistryObject<SoundEvent> PORTAL_CLOSE =
            register("portal_close");

    public static final RegistryObject<SoundEvent> PORTAL_TRAVEL =
            register("portal_travel");

    /**
     * The registry name and the id given to m_262824_ both come from the same name argument, and
     * RickPortalTechnology.id builds the id.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name,
                () -> SoundEvent.m_262824_(RickPortalTechnology.id(name)));
    }

    private ModSoundEvents() {
    }
}
