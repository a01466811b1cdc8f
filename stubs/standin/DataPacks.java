package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/** The host's data packs: JSON files under data/<namespace>/<folder> on the class path, read at server start. */
public final class DataPacks {
    private static final List<ResourceLocation> OVERWORLD = List.of(
            new ResourceLocation("plains"), new ResourceLocation("forest"), new ResourceLocation("desert"));
    /** The host's biomes: a few overworld ones, plus one outside the overworld tag. */
    private static final List<ResourceLocation> BIOMES = List.of(OVERWORLD.get(0), OVERWORLD.get(1), OVERWORLD.get(2),
            new ResourceLocation("nether_wastes"));
    private static final Map<ResourceLocation, List<ResourceLocation>> BIOME_TAGS =
            Map.of(new ResourceLocation("is_overworld"), OVERWORLD);
    private static final Map<String, Map<ResourceLocation, JsonObject>> TAGS = new ConcurrentHashMap<>();

    /** Every JSON file under data/<namespace>/<folder>/ of the class path, by namespace:path (without .json). */
    public static Map<ResourceLocation, JsonObject> read(String folder) {
        return read("data", folder);
    }

    /** Every JSON file under <root>/<namespace>/<folder>/ of the class path, by namespace:path (without .json). */
    public static Map<ResourceLocation, JsonObject> read(String root, String folder) {
        Map<ResourceLocation, JsonObject> files = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(DataPacks.class.getClassLoader().getResources(root))) {
                try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                    for (Path namespace : namespaces.sorted().toList()) {
                        Path dir = namespace.resolve(folder);
                        if (!Files.isDirectory(dir)) {
                            continue;
                        }
                        try (Stream<Path> walk = Files.walk(dir)) {
                            for (Path file : walk.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                                String path = dir.relativize(file).toString().replace('\\', '/');
                                try (Reader reader = Files.newBufferedReader(file)) {
                                    files.put(new ResourceLocation(namespace.getFileName().toString(),
                                            path.substring(0, path.length() - 5)), JsonParser.parseReader(reader).getAsJsonObject());
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    /**
     * Whether the tag data/<namespace>/tags/<registry>/<path>.json lists the id among its values;
     * each registry's tags are read once, as the class path does not change.
     */
    public static boolean tagged(String registry, ResourceLocation tag, ResourceLocation id) {
        JsonObject json = TAGS.computeIfAbsent(registry, folder -> read("tags/" + folder)).get(tag);
        return json != null && ids(json.get("values")).contains(id);
    }

    /**
     * Fills the worldgen registries: configured and placed features by the data's ids, the host's biomes,
     * the biome modifiers; then applies every biome modifier to every biome.
     */
    public static void loadWorldgen() {
        MappedRegistry<ConfiguredFeature<?, ?>> configured = GameRegistries.get(Registries.f_256911_);
        read("worldgen/configured_feature").keySet().forEach(id -> configured.register(id, new ConfiguredFeature<>()));
        MappedRegistry<PlacedFeature> placed = GameRegistries.get(Registries.f_256988_);
        read("worldgen/placed_feature").keySet().forEach(id -> placed.register(id, new PlacedFeature()));
        MappedRegistry<Biome> biomes = GameRegistries.get(Registries.f_256952_);
        BIOMES.forEach(id -> biomes.register(id, new Biome(new BiomeGenerationSettings())));
        MappedRegistry<BiomeModifier> modifiers = GameRegistries.get(ForgeRegistries.Keys.BIOME_MODIFIERS);
        read("forge/biome_modifier").forEach((id, json) -> {
            if (!json.get("type").getAsString().equals("forge:add_features")) {
                throw new IllegalStateException("Unknown biome modifier type in " + id + ": " + json.get("type"));
            }
            List<Holder<PlacedFeature>> features = new ArrayList<>();
            ids(json.get("features")).forEach(feature -> features.add(placed.m_246971_(ResourceKey.m_135785_(Registries.f_256988_, feature))));
            modifiers.register(id, new AddFeatures(ids(json.get("biomes")), features,
                    GenerationStep.Decoration.valueOf(json.get("step").getAsString().toUpperCase(Locale.ROOT))));
        });
        modifiers.m_123024_().forEach(modifier -> biomes.m_123024_().forEach(biome -> modifier.modify(biomes.getKey(biome), biome)));
    }

    /** A holder set as the data writes it: one id, a list of ids, or a #tag. */
    private static List<ResourceLocation> ids(JsonElement element) {
        if (element.isJsonArray()) {
            return element.getAsJsonArray().asList().stream().map(id -> new ResourceLocation(id.getAsString())).toList();
        }
        String id = element.getAsString();
        return id.startsWith("#")
                ? Objects.requireNonNull(BIOME_TAGS.get(new ResourceLocation(id.substring(1))), "Unknown tag " + id)
                : List.of(new ResourceLocation(id));
    }

    /** The biome modifier type forge:add_features: adds placed features to the named biomes at one step. */
    private record AddFeatures(List<ResourceLocation> biomes, List<Holder<PlacedFeature>> features,
            GenerationStep.Decoration step) implements BiomeModifier {
        @Override
        public void modify(ResourceLocation id, Biome biome) {
            if (biomes.contains(id)) {
                features.forEach(feature -> biome.m_47536_().addFeature(step, feature));
            }
        }
    }

    private DataPacks() {
    }
}
