package standin;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;

/** The host's start: loads the mod, starts a server on a world folder, logs one player in, runs 100 ticks and stops. */
public final class Launcher {
    /** args[0] is the world folder, "run" when missing. */
    public static void main(String[] args) {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"));
        server.start();
        server.login("Player");
        for (int tick = 0; tick < 100; tick++) {
            server.tick();
        }
        server.stop();
    }

    private Launcher() {
    }
}
