/*
 * Gives a literal text, or a key's en_us text formatted by String.format, which takes any Java
 * specifier, unlike the game's %s-only translations.
 */
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;
import standin.DataPacks;

/**
 * Stand-in for the game's MutableComponent, written from the mod's calls: a literal text, or a
 * translation key with arguments (args non-null).
 */
public class MutableComponent implements Component {
    private static Map<String, String> lang;
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        String pattern = lang().getOrDefault(text, text);
        Object[] strings = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        try {
            return String.format(Locale.ROOT, pattern, strings);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    /** The English texts of assets/(namespace)/lang/en_us.json on the class path. */
    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            DataPacks.read("assets", "lang").forEach((id, json) -> {
                if (id.m_135815_().equals("en_us")) {
                    json.entrySet().forEach(entry -> lang.put(entry.getKey(), entry.getValue().getAsString()));
                }
            });
        }
        return lang;
    }
}
