package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import standin.ConfigLoader;
import standin.DataPacks;
import standin.GameRegistries;

/** Stand-in for the game's MinecraftServer, written from the mod's calls. Also its executor. */
public class MinecraftServer implements Executor {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    /** Host: creates the three levels, loads the server configs, then posts ServerAboutToStartEvent. */
    public void start() {
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.put(key, new ServerLevel(this, key));
        }
        ConfigLoader.loadServerConfigs(worldFolder);
        advancements.load();
        DataPacks.loadWorldgen();
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
    }

    /** Host: makes a player standing at 0.5, 64, 0.5 in the overworld, adds it to the player list; the client joins as it. */
    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(this, m_129783_(), name);
        player.m_7678_(0.5, 64.0, 0.5, 0.0F, 0.0F);
        playerList.getPlayers().add(player);
        m_129783_().m_7967_(player);
        Minecraft.m_91087_().join(player);
        return player;
    }

    /** Host: runs the tasks queued before this tick, then ticks each level, then the client. */
    public void tick() {
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        Minecraft.m_91087_().tick();
    }

    /** Host: posts ServerStoppingEvent then ServerStoppedEvent. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public PlayerList getPlayerList() {
        return m_6846_();
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public RegistryAccess.Frozen m_206579_() {
        return GameRegistries.access();
    }
}
