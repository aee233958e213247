// Stand-in for Minecraft's net.minecraft.advancements.critereon.MinMaxBounds: not the real class.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import java.util.Optional;

public interface MinMaxBounds {
    /** Inclusive bounds; JSON: a number (exactly) or {"min": a, "max": b}, each optional. */
    record Ints(Optional<Integer> min, Optional<Integer> max) {
        public static final Ints ANY = new Ints(Optional.empty(), Optional.empty());
        public static final Codec<Ints> CODEC = Codec.of(Ints::read, (ops, bounds) -> {
            if (bounds.min.isPresent() && bounds.min.equals(bounds.max)) return new JsonPrimitive(bounds.min.get());
            JsonObject json = new JsonObject();
            bounds.min.ifPresent(min -> json.addProperty("min", min));
            bounds.max.ifPresent(max -> json.addProperty("max", max));
            return json;
        });

        public boolean matches(int value) {
            return min.map(m -> m <= value).orElse(true) && max.map(m -> value <= m).orElse(true);
        }

        private static Ints read(DynamicOps<?> ops, JsonElement json) {
            if (!json.isJsonObject()) {
                Optional<Integer> exactly = Optional.of(Codec.INT.read(ops, json));
                return new Ints(exactly, exactly);
            }
            JsonObject object = json.getAsJsonObject();
            Optional<Integer> min = Optional.ofNullable(object.get("min")).map(v -> Codec.INT.read(ops, v));
            Optional<Integer> max = Optional.ofNullable(object.get("max")).map(v -> Codec.INT.read(ops, v));
            if (min.isPresent() && max.isPresent() && min.get() > max.get())
                throw new IllegalArgumentException("Swapped min/max in range: " + json);
            return new Ints(min, max);
        }
    }
}
