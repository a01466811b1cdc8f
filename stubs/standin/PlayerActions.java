package standin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

/** The host's player actions on the server side, as the game runs them for the player's input. */
public final class PlayerActions {
    /** Uses the item in the hand (m_7203_) unless it is cooling down; the hand then holds the returned stack. */
    public static InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        setInHand(player, hand, result.object());
        return result.result();
    }

    /** Uses the block at pos with the main hand (m_6227_), hitting the given face. */
    public static InteractionResult useBlock(ServerPlayer player, BlockPos pos, Direction face) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(face, pos, false));
    }

    /**
     * Places the block of the BlockItem in the hand into the air at pos: sets the state (which
     * makes the block entity), calls m_6402_, posts BlockEvent.EntityPlaceEvent, uses up one item.
     */
    public static InteractionResult placeBlock(ServerPlayer player, InteractionHand hand, BlockPos pos) {
        ItemStack stack = player.m_21120_(hand);
        Level level = player.m_9236_();
        if (!(stack.m_41720_() instanceof BlockItem item) || !level.m_8055_(pos).m_60713_(Blocks.f_50016_)) {
            return InteractionResult.FAIL;
        }
        BlockState state = item.m_40614_().m_49966_();
        level.m_7731_(pos, state, 3);
        state.m_60734_().m_6402_(level, pos, state, player, stack);
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(player, state));
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    /**
     * Breaks the block at pos: asks PlayerEvent.HarvestCheck (the host's answer: no tool needed,
     * or the main-hand item is the right tool for it), sets air (the old block's m_6810_ runs), then drops
     * m_49635_ with the removed block entity when it may be harvested.
     */
    public static void breakBlock(ServerPlayer player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        BlockEntity blockEntity = level.m_7702_(pos);
        PlayerEvent.HarvestCheck check = new PlayerEvent.HarvestCheck(player, state,
                !state.m_60734_().requiresCorrectToolForDrops() || player.m_21205_().m_41720_().isCorrectToolForDrops(state));
        MinecraftForge.EVENT_BUS.post(check);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (check.canHarvest()) {
            for (ItemStack drop : state.m_60734_().m_49635_(state, new LootParams.Builder().withParameter(LootContextParams.f_81462_, blockEntity))) {
                Containers.drop(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop);
            }
        }
    }

    private static void setInHand(ServerPlayer player, InteractionHand hand, ItemStack stack) {
        Inventory inventory = player.m_150109_();
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFF_HAND_SLOT, stack);
    }

    private PlayerActions() {
    }
}
