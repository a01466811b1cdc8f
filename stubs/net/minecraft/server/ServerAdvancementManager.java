/*
 * Loads advancements keeping only the parent, icon item, title, description and criterion names;
 * rewards, requirements and frame are ignored, unlike the game.
 */
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import standin.DataPacks;
import standin.GameRegistries;

/** Stand-in for the game's ServerAdvancementManager, written from the mod's calls. */
public final class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    /** Host: reads every data/<namespace>/advancements/**.json of the class path. */
    public void load() {
        DataPacks.read("advancements").forEach((id, json) -> {
            JsonObject display = json.getAsJsonObject("display");
            advancements.put(id, new Advancement(json.has("parent") ? new ResourceLocation(json.get("parent").getAsString()) : null,
                    GameRegistries.get(Registries.f_256913_).m_7745_(new ResourceLocation(display.getAsJsonObject("icon").get("item").getAsString())),
                    component(display.get("title")), component(display.get("description")),
                    List.copyOf(json.getAsJsonObject("criteria").keySet())));
        });
    }

    /** A text component as the data writes it: a plain string, {"text": ...} or {"translate": ...}. */
    private static Component component(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return Component.m_237113_(json.getAsString());
        }
        JsonObject object = json.getAsJsonObject();
        // A translate object's "with" arguments are ignored here.
        return object.has("translate") ? Component.m_237115_(object.get("translate").getAsString())
                : Component.m_237113_(object.get("text").getAsString());
    }
}
