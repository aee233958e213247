// Stand-in for Paper's org.bukkit.OfflinePlayer: not the real Paper API.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OfflinePlayer {
    @NotNull UUID getUniqueId();
    /** The last known name, or null when the server never saw this player. */
    @Nullable String getName();
    /** The online player, or null. */
    @Nullable Player getPlayer();
}
