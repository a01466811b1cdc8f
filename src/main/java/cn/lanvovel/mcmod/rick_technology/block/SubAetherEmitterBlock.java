/*
 * Block side of the sub-aether emitter. It creates SubAetherEmitterBlockEntity, supplies a ticker
 * that calls its static serverTick, and opens its menu when used. Unlike the generator, the open
 * packet sent to the player carries the emitter's current tier ordinal, radius and redstone mode
 * ordinal along with the hand and position. It records no user.
 */
package cn.lanvovel.mcmod.rick_technology.block;

import cn.lanvovel.mcmod.rick_technology.block.entity.SubAetherEmitterBlockEntity;
import cn.lanvovel.mcmod.rick_technology.network.MenuOpenDataPayload;
import cn.lanvovel.mcmod.rick_technology.network.ModNetworking;
import cn.lanvovel.mcmod.rick_technology.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class SubAetherEmitterBlock extends Block implements EntityBlock {
    public SubAetherEmitterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SubAetherEmitterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null when level.f_46443_ is set or the type differs means the cast in the
        // lambda only ever sees the emitter's own block entity type.
        if (level.f_46443_ || type != ModBlockEntities.SUB_AETHER_EMITTER.get()) {
            return null;
        }
        return (tickerLevel, pos, tickerState, blockEntity) ->
                SubAetherEmitterBlockEntity.serverTick(tickerLevel, pos, tickerState, (SubAetherEmitterBlockEntity) blockEntity);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Nothing is opened or sent unless all three checks pass, and the same InteractionResult
        // expression is returned either way.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof SubAetherEmitterBlockEntity emitter) {
            serverPlayer.m_5893_(emitter);
            // Tier, redstone mode and hand are sent as enum ordinals, so reordering those enum
            // constants changes what the receiver decodes from the same numbers.
            ModNetworking.channel().send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new MenuOpenDataPayload(hand.ordinal(), pos, emitter.tier().ordinal(), emitter.radius(), emitter.redstoneMode().ordinal()));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
