package net.minecraft.world.level.block.state;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import standin.GameRegistries;

/** Stand-in for the game's BlockBehaviour, written from the mod's calls. */
public abstract class BlockBehaviour {
    private final boolean requiresCorrectTool;

    protected BlockBehaviour(Properties properties) {
        this.requiresCorrectTool = properties.requiresCorrectTool;
    }

    /** Host: whether the block drops only for the right tool (m_60999_). */
    public boolean requiresCorrectToolForDrops() {
        return requiresCorrectTool;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * The drops of the block's loot table data/ns/loot_tables/blocks/name.json on the class path:
     * each minecraft:item entry of each pool, once per roll. No table, no drops.
     */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = new ArrayList<>();
        ResourceLocation id = GameRegistries.get(Registries.f_256747_).getKey((Block) this);
        InputStream in = id == null ? null : BlockBehaviour.class.getClassLoader().getResourceAsStream(
                "data/" + id.getNamespace() + "/loot_tables/blocks/" + id.m_135815_() + ".json");
        if (in == null) {
            return drops;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Conditions, functions, weights and the loot params are ignored here, unlike the
            // game's loot tables, and rolls must be a plain integer.
            for (JsonElement pool : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("pools")) {
                int rolls = pool.getAsJsonObject().has("rolls") ? pool.getAsJsonObject().get("rolls").getAsInt() : 1;
                for (JsonElement element : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject entry = element.getAsJsonObject();
                    Item item = entry.get("type").getAsString().equals("minecraft:item")
                            ? GameRegistries.get(Registries.f_256913_).m_7745_(ResourceLocation.m_135820_(entry.get("name").getAsString()))
                            : null;
                    for (int roll = 0; item != null && roll < rolls; roll++) {
                        drops.add(new ItemStack(item));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return drops;
    }

    /** Removes the block entity when the block is replaced by another block. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Unlike the game, this stub does not check that the old state has a block entity before
        // removing one.
        if (!state.m_60713_(newState.m_60734_())) {
            level.removeBlockEntity(pos);
        }
    }

    /**
     * Only the correct-tool flag is kept; colour, strength, sound and light settings are ignored,
     * where the game's properties store them.
     */
    public static class Properties {
        private boolean requiresCorrectTool;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_284180_(MapColor color) {
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties m_60999_() {
            requiresCorrectTool = true;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            return this;
        }
    }
}
