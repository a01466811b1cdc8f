/*
 * Declares the mod's blocks through a deferred register: three machine blocks built inline and
 * three ore blocks made by the ore helper. Each entry is a supplier, so a block object is created
 * only when the register invokes it, and entries reach the register in the order the fields
 * initialise.
 */
package cn.lanvovel.mcmod.rick_technology.registry;

import cn.lanvovel.mcmod.rick_technology.block.AetherCrystalGeneratorBlock;
import cn.lanvovel.mcmod.rick_technology.block.SubAetherEmitterBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "rick_technology");

    /**
     * SUB_AETHER_EMITTER and SUPER_AETHER_EMITTER use the same block class and differ only in
     * three values: map colour, the first value of m_60913_ (5.0F against 6.0F), and the constant
     * returned by the m_60953_ lambda (5 against 8). That lambda ignores the block state.
     */
    public static final RegistryObject<SubAetherEmitterBlock> SUB_AETHER_EMITTER = BLOCKS.register("sub_aether_emitter", () -> new SubAetherEmitterBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(5.0F, 1200.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_56743_)
                    .m_60953_(state -> 5)
    ));

    public static final RegistryObject<SubAetherEmitterBlock> SUPER_AETHER_EMITTER = BLOCKS.register("super_aether_emitter", () -> new SubAetherEmitterBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283931_)
                    .m_60913_(6.0F, 1200.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_56743_)
                    .m_60953_(state -> 8)
    ));

    /**
     * Shares the emitters' second m_60913_ value and sound, with its own map colour and a constant
     * 4 from the m_60953_ lambda.
     */
    public static final RegistryObject<AetherCrystalGeneratorBlock> AETHER_CRYSTAL_GENERATOR = BLOCKS.register("aether_crystal_generator", () -> new AetherCrystalGeneratorBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_)
                    .m_60913_(5.0F, 1200.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_56743_)
                    .m_60953_(state -> 4)
    ));

    /**
     * The three ores share one map colour and differ only in the value passed as hardness: 40, 50
     * and 80.
     */
    public static final RegistryObject<Block> AETHER_ORE = ore("aether_ore", MapColor.f_283875_, 40.0F);
    public static final RegistryObject<Block> SUB_AETHER_ORE = ore("sub_aether_ore", MapColor.f_283875_, 50.0F);
    public static final RegistryObject<Block> SUPER_AETHER_ORE = ore("super_aether_ore", MapColor.f_283875_, 80.0F);

    /**
     * hardness becomes the first value of m_60913_, and the second is fixed at 1200.0F. Ores use
     * sound f_154677_ rather than the machines' f_56743_ and never call m_60953_.
     */
    private static RegistryObject<Block> ore(String name, MapColor mapColor, float hardness) {
        return BLOCKS.register(name, () -> new Block(
                BlockBehaviour.Properties.m_284310_()
                        .m_284180_(mapColor)
                        .m_60913_(hardness, 1200.0F)
                        .m_60999_()
                        .m_60918_(SoundType.f_154677_)
        ));
    }

    private ModBlocks() {
    }
}
