// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: not the real class. Entries are any
// well-formed id; tags are read from the data packs when asked for.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DynamicOps;
import java.io.Reader;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class RegistryAccess {
    private final ResourceManager resources;

    public RegistryAccess(ResourceManager resources) { this.resources = resources; }

    public <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) { return new RegistryOps<>(ops, this); }

    /**
     * The tag's items from data/<ns>/tags/<registry>/<path>.json ({"values": [id, "#tag",
     * {"id": ..., "required": false}]}); a missing or cyclic tag throws IllegalArgumentException.
     */
    public HolderSet.Named getTag(ResourceLocation registry, ResourceLocation tag) {
        Set<Holder> items = new LinkedHashSet<>();
        collect(registry, tag, items, new HashSet<>());
        return new HolderSet.Named(tag, List.copyOf(items));
    }

    private void collect(ResourceLocation registry, ResourceLocation tag, Set<Holder> items, Set<ResourceLocation> open) {
        if (!open.add(tag)) throw new IllegalArgumentException("Tag cycle through '" + tag + "' in '" + registry + "'");
        ResourceLocation file = tagFile(registry, tag);
        // Only one file is read per tag, and its "replace" field is ignored; Minecraft merges a
        // tag's files from every data pack unless one sets replace to true.
        Resource resource = resources.getResource(file)
                .orElseThrow(() -> new IllegalArgumentException("Missing tag: '" + tag + "' in '" + registry + "'"));
        JsonElement values;
        try (Reader reader = resource.openAsReader()) {
            values = JsonParser.parseReader(reader).getAsJsonObject().get("values");
            if (values == null || !values.isJsonArray()) throw new IllegalArgumentException("no \"values\" list");
        } catch (Exception e) {
            throw new IllegalArgumentException("Couldn't read tag " + file + ": " + e.getMessage());
        }
        for (JsonElement value : values.getAsJsonArray()) {
            JsonObject entry = value.isJsonObject() ? value.getAsJsonObject() : null;
            String id = (entry != null ? entry.get("id") : value).getAsString();
            boolean required = entry == null || !entry.has("required") || entry.get("required").getAsBoolean();
            // A plain id is added even when marked not required and without checking the item
            // exists; Minecraft skips an optional entry that doesn't resolve.
            if (!id.startsWith("#")) {
                items.add(new Holder(ResourceLocation.parse(id)));
                continue;
            }
            ResourceLocation inner = ResourceLocation.parse(id.substring(1));
            if (required || resources.getResource(tagFile(registry, inner)).isPresent()) collect(registry, inner, items, open);
        }
        open.remove(tag);
    }

    private static ResourceLocation tagFile(ResourceLocation registry, ResourceLocation tag) {
        return ResourceLocation.fromNamespaceAndPath(tag.getNamespace(), "tags/" + registry.getPath() + "/" + tag.getPath() + ".json");
    }
}
