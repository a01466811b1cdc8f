package cn.lanvovel.mcmod.rick_technology;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import standin.ModLoader;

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

    private GameTest() {
    }
}
