// Stand-in for Paper's org.bukkit.Material: not the real Paper API. Any well-formed item id is an
// item here, so materials are interned per key instead of being a fixed enum; == still works.
package org.bukkit;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Material {
    private static final Map<NamespacedKey, Material> BY_KEY = new ConcurrentHashMap<>();

    public static final Material AIR = of(NamespacedKey.minecraft("air"));
    public static final Material APPLE = of(NamespacedKey.minecraft("apple"));
    public static final Material ARROW = of(NamespacedKey.minecraft("arrow"));
    public static final Material ELYTRA = of(NamespacedKey.minecraft("elytra"));
    public static final Material FIREWORK_ROCKET = of(NamespacedKey.minecraft("firework_rocket"));
    public static final Material GRASS_BLOCK = of(NamespacedKey.minecraft("grass_block"));

    private final NamespacedKey key;

    private Material(NamespacedKey key) {
        this.key = key;
    }

    public static @NotNull Material of(@NotNull NamespacedKey key) {
        return BY_KEY.computeIfAbsent(key, Material::new);
    }

    public static @Nullable Material matchMaterial(@NotNull String name) {
        NamespacedKey key = NamespacedKey.fromString(name.toLowerCase(Locale.ROOT));
        return key == null ? null : of(key);
    }

    public @NotNull NamespacedKey getKey() { return key; }
    public String name() { return key.getKey().toUpperCase(Locale.ROOT); }
    @Override public String toString() { return name(); }
}
