package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's DamageTypes, written from the mod's calls. */
public final class DamageTypes {
    public static final ResourceKey<DamageType> f_286973_ =
            ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.m_214293_("minecraft", "outside_border"));

    private DamageTypes() {
    }
}
