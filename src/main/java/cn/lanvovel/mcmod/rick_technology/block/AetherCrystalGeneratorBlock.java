/*
 * Block side of the aether crystal generator. It creates the AetherCrystalGeneratorBlockEntity,
 * supplies a ticker that calls its static serverTick, and opens its menu when used. It also
 * carries energy through breaking and placing: drops get the stored and fuel energy written under
 * NbtKeys, placement reads those keys back through restoreStoredState, and the tooltip shows them
 * against CAPACITY and MAX_FUEL_ENERGY. On removal, the contents of the block entity's container
 * are spilled at the position.
 */
package cn.lanvovel.mcmod.rick_technology.block;

import cn.lanvovel.mcmod.rick_technology.block.entity.AetherCrystalGeneratorBlockEntity;
import cn.lanvovel.mcmod.rick_technology.network.MenuOpenDataPayload;
import cn.lanvovel.mcmod.rick_technology.network.ModNetworking;
import cn.lanvovel.mcmod.rick_technology.registry.ModBlockEntities;
import cn.lanvovel.mcmod.rick_technology.util.EnergyFormat;
import cn.lanvovel.mcmod.rick_technology.util.NbtKeys;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class AetherCrystalGeneratorBlock extends Block implements EntityBlock {
    public AetherCrystalGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AetherCrystalGeneratorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when level.f_46443_ is set or the requested type is not the
        // generator's. Because of this, the cast in the lambda only ever runs for the generator's
        // own block entity type.
        if (level.f_46443_ || type != ModBlockEntities.AETHER_CRYSTAL_GENERATOR.get()) {
            return null;
        }
        return (tickerLevel, pos, tickerState, blockEntity) ->
                AetherCrystalGeneratorBlockEntity.serverTick(tickerLevel, pos, tickerState, (AetherCrystalGeneratorBlockEntity) blockEntity);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // All three checks must pass, or nothing is recorded or opened and only the interaction
        // result is returned.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof AetherCrystalGeneratorBlockEntity generator) {
            // recordUser runs before the menu opens, so the block entity has the player before
            // m_5893_ is called.
            generator.recordUser(serverPlayer);
            serverPlayer.m_5893_(generator);
            // The payload goes only to this player, with the hand ordinal and position. Its last
            // three values are zero here, whereas SubAetherEmitterBlock fills them with tier,
            // radius and redstone mode.
            ModNetworking.channel().send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new MenuOpenDataPayload(hand.ordinal(), pos, 0, 0, 0));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = super.m_49635_(state, params);
        BlockEntity blockEntity = params.m_287159_(LootContextParams.f_81462_);
        // The tag is written only when stored or fuel energy is above zero, so an empty generator
        // drops a plain item.
        if (blockEntity instanceof AetherCrystalGeneratorBlockEntity generator
                && (generator.getEnergyStored() > 0 || generator.fuelEnergyRemaining() > 0)) {
            for (ItemStack drop : drops) {
                // Only drops matching m_5456_() get the two energy values, and other loot entries
                // are left as they are.
                if (drop.m_150930_(m_5456_())) {
                    drop.m_41784_().m_128405_(NbtKeys.GENERATOR_ENERGY, generator.getEnergyStored());
                    drop.m_41784_().m_128405_(NbtKeys.GENERATOR_FUEL_ENERGY, generator.fuelEnergyRemaining());
                }
            }
        }
        return drops;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (!level.f_46443_ && level.m_7702_(pos) instanceof AetherCrystalGeneratorBlockEntity generator) {
            // A stack without a tag falls back to a fresh empty compound, so the two reads below
            // never touch a null tag.
            CompoundTag tag = stack.m_41783_() != null ? stack.m_41783_() : new CompoundTag();
            generator.restoreStoredState(
                    tag.m_128451_(NbtKeys.GENERATOR_ENERGY),
                    tag.m_128451_(NbtKeys.GENERATOR_FUEL_ENERGY));
        }
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.m_5871_(stack, level, tooltipComponents, tooltipFlag);
        // Uses the same null fallback as placement. Both lines are added when either value is
        // positive, so stored 5000 with fuel 0 still shows a fuel line for 0. Each formatted
        // number gets its colour prefix and is shown against its maximum.
        CompoundTag tag = stack.m_41783_() != null ? stack.m_41783_() : new CompoundTag();
        int storedEnergy = tag.m_128451_(NbtKeys.GENERATOR_ENERGY);
        int fuelEnergy = tag.m_128451_(NbtKeys.GENERATOR_FUEL_ENERGY);
        if (storedEnergy > 0 || fuelEnergy > 0) {
            tooltipComponents.add(Component.m_237110_("tooltip.rick_technology.generator_energy",
                    "§a" + EnergyFormat.compact(storedEnergy), "§a" + EnergyFormat.compact(AetherCrystalGeneratorBlockEntity.CAPACITY)));
            tooltipComponents.add(Component.m_237110_("tooltip.rick_technology.generator_fuel",
                    "§b" + EnergyFormat.compact(fuelEnergy), "§b" + EnergyFormat.compact(AetherCrystalGeneratorBlockEntity.MAX_FUEL_ENERGY)));
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents are spilled only on a ServerLevel and only when state.m_60713_ fails for the
        // new state's block, so a state change that passes that check keeps the container. The
        // lookup runs before the super call.
        if (level instanceof ServerLevel && !state.m_60713_(newState.m_60734_())
                && level.m_7702_(pos) instanceof AetherCrystalGeneratorBlockEntity generator) {
            Containers.m_19002_(level, pos, generator.asContainer());
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}
