/*
 * Declares the block entity types under the rick_technology namespace through a deferred register,
 * each one built from a constructor reference and the blocks allowed to carry it.
 */
package cn.lanvovel.mcmod.rick_technology.registry;

import cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity;
import cn.lanvovel.mcmod.rick_technology.block.entity.SubAetherEmitterBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.f_256922_, "rick_technology");

    /**
     * One type serves both emitter blocks, so both get a SubAetherEmitterBlockEntity. The block
     * lookups sit inside the supplier, which runs only when the register invokes it, not when this
     * class loads.
     */
    public static final RegistryObject<BlockEntityType<SubAetherEmitterBlockEntity>> SUB_AETHER_EMITTER =
            BLOCK_ENTITIES.register("sub_aether_emitter", () -> BlockEntityType.Builder.m_155273_(
                    SubAetherEmitterBlockEntity::new,
                    new Block[]{ModBlocks.SUB_AETHER_EMITTER.get(),
                    ModBlocks.SUPER_AETHER_EMITTER.get()}
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<AetherCrystalGeneratorBlockEntity>> AETHER_CRYSTAL_GENERATOR =
            BLOCK_ENTITIES.register("aether_crystal_generator", () -> BlockEntityType.Builder.m_155273_(
                    AetherCrystalGeneratorBlockEntity::new,
                    new Block[]{ModBlocks.AETHER_CRYSTAL_GENERATOR.get()}
            ).m_58966_(null));

    private ModBlockEntities() {
    }
}
