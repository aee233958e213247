// Stand-in for Minecraft's net.minecraft.core.RegistryCodecs: not the real class.
package net.minecraft.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;

public final class RegistryCodecs {
    private RegistryCodecs() {}

    /** An id, a list of ids, or "#tag" (needs RegistryOps); a one-item direct set is written as its id. */
    public static Codec<HolderSet> homogeneousList(ResourceLocation registry) {
        return Codec.of((ops, json) -> {
            if (json.isJsonArray()) {
                List<Holder> holders = new ArrayList<>();
                json.getAsJsonArray().forEach(e -> holders.add(new Holder(ResourceLocation.parse(Codec.STRING.read(ops, e)))));
                return new HolderSet.Direct(List.copyOf(holders));
            }
            String id = Codec.STRING.read(ops, json);
            if (!id.startsWith("#")) return HolderSet.direct(new Holder(ResourceLocation.parse(id)));
            // This stub throws here, while Minecraft's codecs report such a failure as an error
            // result.
            if (!(ops instanceof RegistryOps<?> registryOps)) throw new IllegalStateException("Can't access registry " + registry);
            return registryOps.registries().getTag(registry, ResourceLocation.parse(id.substring(1)));
        }, (ops, set) -> switch (set) {
            case HolderSet.Named named -> new JsonPrimitive("#" + named.key());
            case HolderSet.Direct direct when direct.contents().size() == 1 -> new JsonPrimitive(direct.contents().getFirst().id().toString());
            case HolderSet.Direct direct -> {
                JsonArray ids = new JsonArray();
                direct.contents().forEach(h -> ids.add(h.id().toString()));
                yield ids;
            }
        });
    }
}
