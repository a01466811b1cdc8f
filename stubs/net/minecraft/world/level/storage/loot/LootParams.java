package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

/** Stand-in for the game's LootParams, written from the mod's calls. */
public final class LootParams {
    private LootParams() {
    }

    public static final class Builder {
        private final Map<LootContextParam<?>, Object> parameters = new HashMap<>();

        /** Host: sets a parameter. */
        public <T> Builder withParameter(LootContextParam<T> parameter, T value) {
            parameters.put(parameter, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> parameter) {
            // Gives null for an unset parameter, where the game's builder throws.
            return (T) parameters.get(parameter);
        }
    }
}
