package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import standin.DataPacks;
import standin.GameRegistries;

/** Stand-in for the game's DamageSource, written from the mod's calls. */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity entity;

    public DamageSource(Holder<DamageType> type) {
        this(type, null);
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    public Entity m_7639_() {
        return entity;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.m_203334_() == GameRegistries.get(Registries.f_268580_).m_7745_(key.m_135782_());
    }

    /** Host: whether the damage type tag (data/<namespace>/tags/damage_type) lists this source's type. */
    public boolean inTag(ResourceLocation tag) {
        return DataPacks.tagged("damage_type", tag, GameRegistries.get(Registries.f_268580_).getKey(type.m_203334_()));
    }

    /**
     * Uses only the target's name, while the game adds the attacker's name, or the kill credit
     * under a .player key, when there is one.
     */
    public Component m_6157_(LivingEntity target) {
        return Component.m_237110_("death.attack." + type.m_203334_().msgId(), target.m_5446_());
    }
}
