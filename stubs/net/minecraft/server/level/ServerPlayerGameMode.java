package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/** Stand-in for the game's ServerPlayerGameMode, written from the mod's calls. */
public final class ServerPlayerGameMode {
    private final GameType gameType = GameType.SURVIVAL;

    public GameType m_9290_() {
        return gameType;
    }
}
