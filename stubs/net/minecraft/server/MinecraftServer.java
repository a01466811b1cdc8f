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
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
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
    private final CompoundTag saved;
    /** Saved data of the players not logged in since the world loaded, by name. */
    private final Map<String, CompoundTag> playerData = new LinkedHashMap<>();

    public MinecraftServer(Path worldFolder) {
        this(worldFolder, null);
    }

    /** Host: a server that starts from a world saved by save(). */
    public MinecraftServer(Path worldFolder, CompoundTag saved) {
        this.worldFolder = worldFolder;
        this.saved = saved;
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
        if (saved != null) {
            levels.forEach((key, level) -> level.load(saved.getCompound("Levels").getCompound(key.m_135782_().toString())));
            ListTag players = saved.m_128437_("Players", 10);
            for (int i = 0; i < players.size(); i++) {
                playerData.put(players.m_128728_(i).m_128461_("Name"), players.m_128728_(i));
            }
        }
    }

    /** Host: the whole world: each level's save by dimension id, and each player's data with inventory. */
    public CompoundTag save() {
        CompoundTag world = new CompoundTag();
        CompoundTag levelTags = new CompoundTag();
        levels.forEach((key, level) -> levelTags.put(key.m_135782_().toString(), level.save()));
        world.put("Levels", levelTags);
        ListTag players = new ListTag();
        playerData.values().forEach(data -> players.add(data.m_6426_()));
        playerList.getPlayers().forEach(player -> players.add(save(player)));
        world.put("Players", players);
        return world;
    }

    /** A player's data as login reads it back: name, dimension, position, persistent data and inventory. */
    private static CompoundTag save(ServerPlayer player) {
        CompoundTag data = player.save();
        data.m_128359_("Name", player.m_5446_().getString());
        data.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        ListTag items = new ListTag();
        for (int slot = 0; slot < player.m_150109_().getContainerSize(); slot++) {
            if (!player.m_150109_().getItem(slot).m_41619_()) {
                CompoundTag item = player.m_150109_().getItem(slot).save(new CompoundTag());
                item.putInt("Slot", slot);
                items.add(item);
            }
        }
        data.put("Inventory", items);
        data.putInt("SelectedItemSlot", player.m_150109_().selected);
        return data;
    }

    /**
     * Host: makes a player standing at 0.5, 64, 0.5 in the overworld, or as saved the first time a
     * saved player logs in, adds it to the player list; the client joins as it.
     */
    public ServerPlayer login(String name) {
        return login(name, null);
    }

    /** Logs the player in; a respawned one takes the old player's profile (UUID and advancements) first. */
    private ServerPlayer login(String name, ServerPlayer old) {
        CompoundTag data = playerData.remove(name);
        ServerLevel level = data == null ? m_129783_()
                : m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(data.m_128461_("Dimension"))));
        ServerPlayer player = new ServerPlayer(this, level, name);
        if (old != null) {
            player.restoreFrom(old);
        }
        player.m_7678_(0.5, 64.0, 0.5, 0.0F, 0.0F);
        if (data != null) {
            player.load(data);
            ListTag items = data.m_128437_("Inventory", 10);
            for (int i = 0; i < items.size(); i++) {
                player.m_150109_().setItem(items.m_128728_(i).getInt("Slot"), ItemStack.of(items.m_128728_(i)));
            }
            player.m_150109_().selected = data.getInt("SelectedItemSlot");
        }
        playerList.getPlayers().add(player);
        level.m_7967_(player);
        Minecraft.m_91087_().join(player);
        return player;
    }

    /**
     * Host: respawns the player as the game does after death: the old player leaves the list and
     * the level, a new one of the same profile (UUID and advancement progress) logs in, then
     * PlayerEvent.Clone tells of the old one.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        playerList.getPlayers().remove(old);
        old.m_146870_();
        ServerPlayer player = login(old.m_5446_().getString(), old);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        return player;
    }

    /** Host: the player leaves: its menu closes, its data is kept for its next login, it leaves the list and the level. */
    public void logout(ServerPlayer player) {
        if (player.f_36096_ != null) {
            player.closeMenu();
        }
        playerData.put(player.m_5446_().getString(), save(player));
        playerList.getPlayers().remove(player);
        player.m_146870_();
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
