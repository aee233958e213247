// Stand-in for Minecraft's net.minecraft.core.component.DataComponentMap: not the real class. Item
// components by id ("minecraft:lore"), each as its JSON value; text values are adventure JSON.
package net.minecraft.core.component;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.UnaryOperator;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/** Immutable; its JSON values must not be changed. */
public record DataComponentMap(SortedMap<String, JsonElement> map) {
    public static final DataComponentMap EMPTY = new DataComponentMap(new TreeMap<>());
    /** The known components, each with the check that brings a JSON value into its stored form. */
    private static final Map<String, UnaryOperator<JsonElement>> TYPES = Map.of(
            "minecraft:item_name", DataComponentMap::text,
            "minecraft:custom_name", DataComponentMap::text,
            "minecraft:lore", lines -> {
                JsonArray stored = new JsonArray();
                lines.getAsJsonArray().forEach(line -> stored.add(text(line)));
                return stored;
            },
            "minecraft:unbreakable", DataComponentMap::object,
            "minecraft:custom_data", DataComponentMap::object,
            "minecraft:enchantment_glint_override", value -> {
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) return value;
                throw new IllegalArgumentException("Not a boolean: " + value);
            });

    public DataComponentMap {
        map = Collections.unmodifiableSortedMap(new TreeMap<>(map));
    }

    /** The prototype's components, replaced by those the overrides have. */
    public static DataComponentMap composite(DataComponentMap prototype, DataComponentMap overrides) {
        SortedMap<String, JsonElement> merged = new TreeMap<>(prototype.map);
        merged.putAll(overrides.map);
        return new DataComponentMap(merged);
    }

    /** Reads {"<id>": value, ...}; an unknown id or a malformed value throws IllegalArgumentException. */
    public static DataComponentMap parse(JsonElement json) {
        SortedMap<String, JsonElement> parsed = new TreeMap<>();
        object(json).getAsJsonObject().entrySet().forEach(entry -> {
            String id = ResourceLocation.parse(entry.getKey()).toString();
            UnaryOperator<JsonElement> type = TYPES.get(id);
            if (type == null) throw new IllegalArgumentException("No component with type: " + id);
            try {
                parsed.put(id, type.apply(entry.getValue()));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("Malformed component " + id + ": " + e.getMessage());
            }
        });
        return new DataComponentMap(parsed);
    }

    /** A copy with the component set, or removed when value is null. */
    public DataComponentMap with(String id, @Nullable JsonElement value) {
        SortedMap<String, JsonElement> changed = new TreeMap<>(map);
        if (value == null) changed.remove(id);
        else changed.put(id, value);
        return new DataComponentMap(changed);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        map.forEach((id, value) -> json.add(id, value.deepCopy()));
        return json;
    }

    private static JsonElement text(JsonElement value) {
        GsonComponentSerializer gson = GsonComponentSerializer.gson();
        return gson.serializeToTree(gson.deserializeFromTree(value));
    }

    private static JsonElement object(JsonElement value) {
        if (!value.isJsonObject()) throw new IllegalArgumentException("Not an object: " + value);
        return value.deepCopy();
    }
}
