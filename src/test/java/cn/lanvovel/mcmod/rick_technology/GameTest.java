package cn.lanvovel.mcmod.rick_technology;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import standin.ModLoader;

/**
 * Boots the mod as the launcher does, then starts a server on a fresh world folder.
 */
final class GameTest {
    static MinecraftServer start(Path worldFolder) {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer(worldFolder);
        server.start();
        return server;
    }

    static MinecraftServer start() throws IOException {
        return start(Files.createTempDirectory("world"));
    }

    private GameTest() {
    }
}
