package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for the loader's EntityRenderersEvent, written from the mod's calls. */
public abstract class EntityRenderersEvent extends Event {
    /** Collects the renderer factory of each entity type. */
    public static final class RegisterRenderers extends EntityRenderersEvent {
        /**
         * Forge's RegisterRenderers keeps no such map; its registerEntityRenderer only passes the
         * type and factory to EntityRenderers.register.
         */
        public final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                EntityRendererProvider<T> provider) {
            renderers.put(type, provider);
            EntityRenderers.register(type, provider);
        }
    }
}
