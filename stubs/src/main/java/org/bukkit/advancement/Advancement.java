// Stand-in for Paper's org.bukkit.advancement.Advancement: not the real Paper API.
package org.bukkit.advancement;

import org.bukkit.NamespacedKey;
import org.jetbrains.annotations.NotNull;

public interface Advancement {
    @NotNull NamespacedKey getKey();
}
