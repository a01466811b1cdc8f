package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/** Stand-in for the game's ServerPlayerGameMode, written from the mod's calls. */
public final class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public GameType m_9290_() {
        return gameType;
    }

    /** Host: switches the player's game mode. */
    public void setGameType(GameType type) {
        gameType = type;
    }
}
