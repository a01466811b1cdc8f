package cn.lanvovel.mcmod.rick_technology;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import standin.ModLoader;
import standin.PlayerActions;

/**
 * Boots the mod as the launcher does, then starts a server on a fresh world folder.
 */
public final class GameTest {
    public static MinecraftServer start(Path worldFolder) {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer(worldFolder);
        server.start();
        return server;
    }

    public static MinecraftServer start() throws IOException {
        return start(Files.createTempDirectory("world"));
    }

    /** Starts a server on a fresh world folder whose server config file holds the given TOML lines. */
    public static MinecraftServer start(String serverConfig) throws IOException {
        Path world = Files.createTempDirectory("world");
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/rick_technology-server.toml"), serverConfig);
        return start(world);
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
        }
    }

    /** The player places the stack's block at pos from the main hand; returns its block entity. */
    @SuppressWarnings("unchecked")
    public static <T> T place(ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.m_150109_().setItem(player.m_150109_().selected, stack);
        PlayerActions.placeBlock(player, InteractionHand.MAIN_HAND, pos);
        return (T) player.m_9236_().m_7702_(pos);
    }

    private GameTest() {
    }
}
