package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** Stand-in for the loader's ForgeConfigSpec, written from the mod's calls. */
public final class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Host: sets each value's comment; a missing or wrong-typed value gets its default, a number out
     * of its range the nearer end. Returns how many were replaced.
     */
    public int correct(CommentedConfig config) {
        // Keys in the config that no value defines are kept here, while the loader's correction
        // removes them.
        int corrected = 0;
        for (ConfigValue<?> value : values) {
            if (value.comment != null) {
                config.setComment(value.path, value.comment);
            }
            Object raw = config.get(value.path);
            Object read = value.reader.apply(raw);
            if (read == null || read instanceof Integer && !read.equals(raw)) {
                Object fixed = read != null ? read : value.defaultSupplier.get();
                config.set(value.path, fixed instanceof Enum<?> e ? e.name() : fixed);
                corrected++;
            }
        }
        return corrected;
    }

    /** Host: from now on the values read the (corrected) config. */
    public void acceptConfig(CommentedConfig config) {
        values.forEach(value -> value.accept(config.get(value.path)));
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, takeComment("Range: " + min + " ~ " + max), () -> defaultValue,
                    raw -> raw instanceof Integer i ? Math.max(min, Math.min(max, i)) : null));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, takeComment(null), () -> defaultValue,
                    raw -> raw instanceof Boolean b ? b : null));
        }

        /** The file holds the constant's name; any case is accepted. */
        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            E[] constants = defaultValue.getDeclaringClass().getEnumConstants();
            String allowed = String.join(", ", Arrays.stream(constants).map(Enum::name).toList());
            return add(new EnumValue<>(path, takeComment("Allowed Values: " + allowed), () -> defaultValue,
                    raw -> raw instanceof String name
                            ? Arrays.stream(constants).filter(e -> e.name().equalsIgnoreCase(name)).findFirst().orElse(null)
                            : null));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path,
                Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, takeComment(null), defaultSupplier,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)
                            ? (List<? extends T>) list : null));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private String takeComment(String detail) {
            String text = comment == null ? detail : detail == null ? comment : comment + "\n" + detail;
            comment = null;
            return text;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    /** Reads its default until a server has loaded the config. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final String comment;
        private final Supplier<T> defaultSupplier;
        /** The value from the file (a number clamped into its range), or null when it is missing or wrong-typed. */
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(String path, String comment, Supplier<T> defaultSupplier, Function<Object, T> reader) {
            this.path = path;
            this.comment = comment;
            this.defaultSupplier = defaultSupplier;
            this.reader = reader;
        }

        @Override
        public T get() {
            // Gives the default before acceptConfig, where the loader's value refuses to be read
            // before its config is loaded.
            return value != null ? value : defaultSupplier.get();
        }

        private void accept(Object raw) {
            value = reader.apply(raw);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, Supplier<Integer> defaultSupplier, Function<Object, Integer> reader) {
            super(path, comment, defaultSupplier, reader);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, Supplier<Boolean> defaultSupplier, Function<Object, Boolean> reader) {
            super(path, comment, defaultSupplier, reader);
        }
    }

    public static final class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, String comment, Supplier<E> defaultSupplier, Function<Object, E> reader) {
            super(path, comment, defaultSupplier, reader);
        }
    }
}
