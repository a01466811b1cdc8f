package net.minecraft.server.level;

import java.util.OptionalInt;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

/** Stand-in for the game's ServerPlayer, written from the mod's calls. */
public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private PlayerAdvancements advancements = new PlayerAdvancements();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    /** Host: switches the game mode as the game does; creative also sets the instant-build ability (f_35937_) and invulnerability. */
    public void setGameMode(GameType type) {
        f_8941_.setGameType(type);
        m_150110_().f_35937_ = type == GameType.CREATIVE;
        m_150110_().invulnerable = type == GameType.CREATIVE;
    }

    /** Host: a respawned player keeps the old one's profile: its UUID and its advancement progress. */
    public void restoreFrom(ServerPlayer old) {
        setUUID(old.m_20148_());
        advancements = old.advancements;
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /**
     * Opens the provider's menu (closing the open one first) with the next container id 1-100; the
     * client then makes its own menu and screen.
     */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (f_36096_ != null) {
            closeMenu();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, m_150109_(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        f_36096_ = menu;
        if (Minecraft.m_91087_().serverPlayer() == this) {
            Minecraft.m_91087_().openMenu(menu, provider.getDisplayName());
        }
        menu.m_38946_();
        return OptionalInt.of(containerCounter);
    }

    /** Host: closes the open menu, here and on the client. */
    public void closeMenu() {
        f_36096_.removed(this);
        f_36096_ = null;
        if (Minecraft.m_91087_().serverPlayer() == this) {
            Minecraft.m_91087_().menuClosed();
        }
    }

    /** The open menu sends its changes to the client, and closes once m_6875_ fails. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null) {
            f_36096_.m_38946_();
            if (!f_36096_.m_6875_(this)) {
                closeMenu();
            }
        }
    }
}
