package net.minecraft.world.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import standin.GameRegistries;

/** Stand-in for the game's EntityType, written from the mod's calls. */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = new EntityType<>(null, 0.6F, 1.8F, "minecraft:player");
    /** Host: the one plain mob type. */
    public static final EntityType<Pig> PIG = new EntityType<>(Pig::new, 0.9F, 0.9F, "minecraft:pig");

    /** Host: registers the game's entity types under minecraft:, before the mod's registry events. */
    public static void bootstrap() {
        GameRegistries.get(Registries.f_256939_).register(ResourceLocation.m_135820_("minecraft:player"), f_20532_);
        GameRegistries.get(Registries.f_256939_).register(ResourceLocation.m_135820_("minecraft:pig"), PIG);
    }

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final String id;

    private EntityType(EntityFactory<T> factory, float width, float height, String id) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    /** Host: makes a new entity of this type in the level. */
    public T create(Level level) {
        return factory.create(this, level);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    /**
     * Taken from the string given at construction, while the game derives it from the type's
     * registry key.
     */
    public String descriptionId() {
        return "entity." + id.replace(':', '.');
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is ignored, while the game keeps it on the built type.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The tracking range here, and the update interval below, are dropped, while the game's
         * builder stores both on the type.
         */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, width, height, id);
        }
    }
}
