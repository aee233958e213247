// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: not the real library. A codec reads
// and writes JSON (throwing with a message on bad input); decode/encodeStart turn that into DataResults.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.function.BiFunction;

public interface Codec<A> {
    Codec<String> STRING = of((ops, json) -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) return json.getAsString();
        throw new IllegalArgumentException("Not a string: " + json);
    }, (ops, value) -> new JsonPrimitive(value));
    Codec<Integer> INT = of((ops, json) -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) return json.getAsInt();
        throw new IllegalArgumentException("Not a number: " + json);
    }, (ops, value) -> new JsonPrimitive(value));

    A read(DynamicOps<?> ops, JsonElement json);
    JsonElement write(DynamicOps<?> ops, A value);

    /** The decoded value paired with the input. */
    default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        // Unlike real codecs, which read the ops' own format directly, this stub converts the
        // input to JSON through ops.toJson. Any RuntimeException thrown by read becomes the error
        // message.
        try {
            return DataResult.success(Pair.of(read(ops, ops.toJson(input)), input));
        } catch (RuntimeException e) {
            return DataResult.error(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(ops.fromJson(write(ops, value)));
        } catch (RuntimeException e) {
            return DataResult.error(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    static <A> Codec<A> of(BiFunction<DynamicOps<?>, JsonElement, A> reader, BiFunction<DynamicOps<?>, A, JsonElement> writer) {
        return new Codec<>() {
            @Override public A read(DynamicOps<?> ops, JsonElement json) { return reader.apply(ops, json); }
            @Override public JsonElement write(DynamicOps<?> ops, A value) { return writer.apply(ops, value); }
        };
    }
}
