package standin;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

/** The host's registries, one per registry key, made on first use. */
public final class GameRegistries {
    private static final Map<ResourceKey<?>, MappedRegistry<?>> REGISTRIES = new HashMap<>();
    private static final RegistryAccess.Frozen ACCESS = GameRegistries::get;

    @SuppressWarnings("unchecked")
    public static synchronized <T> MappedRegistry<T> get(ResourceKey<? extends Registry<T>> key) {
        // Unlike the game's fixed registry access, any key here gets a new empty registry.
        return (MappedRegistry<T>) REGISTRIES.computeIfAbsent(key, k -> new MappedRegistry<>(key));
    }

    public static RegistryAccess.Frozen access() {
        return ACCESS;
    }

    private GameRegistries() {
    }
}
