// Stand-in for Paper's org.bukkit.persistence.PersistentDataContainer: not the real Paper API.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;
import org.jetbrains.annotations.Nullable;

public interface PersistentDataContainer {
    <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value);
    /** The value, or null when the key is absent; a value of another primitive type throws IllegalArgumentException. */
    <P, C> @Nullable C get(NamespacedKey key, PersistentDataType<P, C> type);
    boolean has(NamespacedKey key);

    default <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        C value = get(key, type);
        return value != null ? value : defaultValue;
    }
}
