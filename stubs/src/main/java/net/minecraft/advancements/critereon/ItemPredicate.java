// Stand-in for Minecraft's net.minecraft.advancements.critereon.ItemPredicate: not the real class.
// JSON: {"items": id | [ids] | "#tag", "count": n | {"min","max"}, "components": {...}}, each optional.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;

public record ItemPredicate(Optional<HolderSet> items, MinMaxBounds.Ints count, DataComponentMatchers components)
        implements Predicate<ItemStack> {
    private static final Codec<HolderSet> ITEMS = RegistryCodecs.homogeneousList(Registries.ITEM);
    public static final Codec<ItemPredicate> CODEC = Codec.of(ItemPredicate::read, (ops, predicate) -> {
        JsonObject json = new JsonObject();
        predicate.items.ifPresent(items -> json.add("items", ITEMS.write(ops, items)));
        if (!predicate.count.equals(MinMaxBounds.Ints.ANY)) json.add("count", MinMaxBounds.Ints.CODEC.write(ops, predicate.count));
        if (!predicate.components.equals(DataComponentMatchers.ANY)) json.add("components", predicate.components.exact().toJson());
        return json;
    });

    @Override
    public boolean test(ItemStack stack) {
        return items.map(set -> set.contains(stack.getItemHolder())).orElse(true)
                && count.matches(stack.getCount()) && components.test(stack);
    }

    /**
     * Only the "items", "count" and "components" keys are read; unlike Minecraft, a "predicates"
     * key for partial component checks is not read here and plays no part in matching.
     */
    private static ItemPredicate read(DynamicOps<?> ops, JsonElement json) {
        if (!json.isJsonObject()) throw new IllegalArgumentException("Not a JSON object: " + json);
        JsonObject object = json.getAsJsonObject();
        return new ItemPredicate(Optional.ofNullable(object.get("items")).map(items -> ITEMS.read(ops, items)),
                object.has("count") ? MinMaxBounds.Ints.CODEC.read(ops, object.get("count")) : MinMaxBounds.Ints.ANY,
                object.has("components") ? new DataComponentMatchers(DataComponentMap.parse(object.get("components"))) : DataComponentMatchers.ANY);
    }

    public static final class Builder {
        private Builder() {}

        public static Builder item() { return new Builder(); }

        /** A predicate without conditions: it matches every stack. */
        public ItemPredicate build() { return new ItemPredicate(Optional.empty(), MinMaxBounds.Ints.ANY, DataComponentMatchers.ANY); }
    }
}
