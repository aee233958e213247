// Stand-in for Minecraft's net.minecraft.resources.RegistryOps: not the real class. An ops that also
// carries the registries, so codecs can resolve tags.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.RegistryAccess;

public record RegistryOps<T>(DynamicOps<T> delegate, RegistryAccess registries) implements DynamicOps<T> {
    @Override public JsonElement toJson(T input) { return delegate.toJson(input); }
    @Override public T fromJson(JsonElement json) { return delegate.fromJson(json); }
}
