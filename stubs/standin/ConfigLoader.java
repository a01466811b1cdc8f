package standin;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.fml.config.ModConfig;

/** The host's config tracker: keeps the registered configs and loads them when a server starts. */
public final class ConfigLoader {
    private static final List<ModConfig> CONFIGS = new ArrayList<>();

    public static void register(ModConfig config) {
        CONFIGS.add(config);
    }

    /**
     * Reads each server config from serverconfig/&lt;modid&gt;-server.toml under the world folder.
     * A missing file or value, or a wrong-typed one, is written back with its default; a number
     * out of its range with the nearer end.
     */
    public static void loadServerConfigs(Path worldFolder) {
        for (ModConfig config : CONFIGS) {
            Path file = worldFolder.resolve("serverconfig").resolve(config.getFileName());
            try {
                Files.createDirectories(file.getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            try (CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .preserveInsertionOrder().build()) {
                data.load();
                if (config.getSpec().correct(data) > 0) {
                    data.save();
                }
                config.getSpec().acceptConfig(data);
            }
        }
    }

    private ConfigLoader() {
    }
}
