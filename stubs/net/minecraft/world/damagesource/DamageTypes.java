package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import standin.DataPacks;
import standin.GameRegistries;

/** Stand-in for the game's DamageTypes, written from the mod's calls. */
public final class DamageTypes {
    public static final ResourceKey<DamageType> f_286973_ =
            ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.m_214293_("minecraft", "outside_border"));

    /** Host: fills the damage type registry with outside_border and each data/(namespace)/damage_type JSON. */
    public static void bootstrap() {
        MappedRegistry<DamageType> registry = GameRegistries.get(Registries.f_268580_);
        registry.register(f_286973_.m_135782_(), new DamageType("outsideBorder"));
        DataPacks.read("damage_type").forEach((id, json) ->
                registry.register(id, new DamageType(json.get("message_id").getAsString())));
    }

    private DamageTypes() {
    }
}
