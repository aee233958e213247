// Stand-in for Paper's org.bukkit.NamespacedKey: not the real Paper API.
package org.bukkit;

import java.util.Objects;
import net.kyori.adventure.key.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A namespace and a path, each checked against Minecraft's resource-location characters. */
public final class NamespacedKey implements Key {
    public static final String MINECRAFT = "minecraft";
    private final String namespace;
    private final String key;

    public NamespacedKey(@NotNull String namespace, @NotNull String key) {
        if (!Key.parseableNamespace(namespace)) throw new IllegalArgumentException("Invalid namespace: " + namespace);
        if (!Key.parseableValue(key)) throw new IllegalArgumentException("Invalid key: " + key);
        this.namespace = namespace;
        this.key = key;
    }

    public static @NotNull NamespacedKey minecraft(@NotNull String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    /** "ns:path" or "path" (namespace minecraft); null when either part is malformed. */
    public static @Nullable NamespacedKey fromString(@NotNull String string) {
        // An empty string gives null in this stub, unlike Bukkit, which throws
        // IllegalArgumentException for empty input.
        if (string.isEmpty()) return null;
        int colon = string.indexOf(':');
        String ns = colon < 0 ? MINECRAFT : string.substring(0, colon);
        String path = colon < 0 ? string : string.substring(colon + 1);
        if (ns.isEmpty()) ns = MINECRAFT;
        if (!Key.parseableNamespace(ns) || !Key.parseableValue(path) || path.isEmpty()) return null;
        return new NamespacedKey(ns, path);
    }

    public @NotNull String getNamespace() { return namespace; }
    public @NotNull String getKey() { return key; }
    @Override public @NotNull String namespace() { return namespace; }
    @Override public @NotNull String value() { return key; }
    @Override public @NotNull String asString() { return namespace + ':' + key; }
    @Override public String toString() { return asString(); }
    @Override public int hashCode() { return Objects.hash(namespace, key); }
    @Override public boolean equals(Object o) {
        return o instanceof Key other && namespace.equals(other.namespace()) && key.equals(other.value());
    }
}
