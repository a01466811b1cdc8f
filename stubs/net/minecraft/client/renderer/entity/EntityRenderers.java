package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Stand-in for the game's EntityRenderers (host internal): the renderer of each entity type, built on first use. */
public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    public static synchronized <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    /** The renderer of the entity's type, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends Entity> EntityRenderer<T> get(T entity) {
        EntityRendererProvider<T> provider = (EntityRendererProvider<T>) PROVIDERS.get(entity.getType());
        return provider == null ? null : (EntityRenderer<T>) RENDERERS.computeIfAbsent(entity.getType(),
                ignored -> provider.m_174009_(new EntityRendererProvider.Context()));
    }

    private EntityRenderers() {
    }
}
