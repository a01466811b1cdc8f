package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkRegistry;

/**
 * Stand-in for the game's Minecraft, written from the mod's calls: the client of the integrated
 * server, playing as one server player. Also the executor of work queued by client packets.
 */
public final class Minecraft implements Executor {
    /** Host: the size of the game window in GUI pixels. */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private ClientPacketListener connection;
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ServerPlayer serverPlayer;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Sets the screen, then inits it at the window size; null closes it. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host: the server player this client plays as, null before a login. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Host: joins as a player who logged in: the channels' handshake, the connection and the local player. */
    public void join(ServerPlayer player) {
        NetworkRegistry.handshake();
        serverPlayer = player;
        connection = new ClientPacketListener(player.f_8924_);
        tasks.clear();
        f_91080_ = null;
        f_91074_ = null;
        mirror();
    }

    /**
     * Host: copies the server player's dimension, position, look and inventory (as copies) into
     * the local player; a new dimension gives a new client level and local player.
     */
    public void mirror() {
        ServerLevel level = (ServerLevel) serverPlayer.m_9236_();
        if (f_91074_ == null || f_91073_.m_46472_() != level.m_46472_()) {
            AbstractContainerMenu menu = f_91074_ == null ? null : f_91074_.f_36096_;
            f_91073_ = new ClientLevel(level);
            f_91074_ = new LocalPlayer(f_91073_, serverPlayer.m_5446_().getString());
            f_91074_.f_36096_ = menu;
        }
        f_91074_.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(),
                serverPlayer.m_146908_(), serverPlayer.m_146909_());
        Inventory from = serverPlayer.m_150109_();
        Inventory to = f_91074_.m_150109_();
        for (int slot = 0; slot < from.getContainerSize(); slot++) {
            to.setItem(slot, from.getItem(slot).m_41777_());
        }
        to.selected = from.selected;
    }

    /** Host: one client tick: queued packet work, the mirror, ClientTickEvent around the screen's tick. */
    public void tick() {
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
        if (serverPlayer == null) {
            return;
        }
        mirror();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host: the server opened a menu: the client menu from its type, then the screen registered for it. */
    public void openMenu(AbstractContainerMenu serverMenu, Component title) {
        mirror();
        AbstractContainerMenu menu = serverMenu.getType().create(serverMenu.f_38840_, f_91074_.m_150109_());
        serverMenu.remote = menu;
        f_91074_.f_36096_ = menu;
        m_91152_(MenuScreens.create(menu, f_91074_.m_150109_(), title));
    }

    /** Host: the server closed the menu: the client drops it and its screen. */
    public void menuClosed() {
        f_91074_.f_36096_ = null;
        m_91152_(null);
    }

    /** Host: the player closes the open menu, which the server then closes. */
    public void closeMenu() {
        if (serverPlayer.f_36096_ != null) {
            serverPlayer.closeMenu();
        }
    }

    /** Host: a click on slot index of the open menu (shift-click: quick move), done by the server menu. */
    public void clickSlot(int containerId, int index, boolean quickMove) {
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        if (menu != null && menu.f_38840_ == containerId) {
            menu.clicked(index, quickMove, serverPlayer);
            menu.m_38946_();
        }
    }

    /** Host: draws the current screen, the mouse at 0, 0. */
    public GuiGraphics renderScreen() {
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT);
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        }
        return graphics;
    }
}
