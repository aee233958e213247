// Stand-in for Paper's org.bukkit.Bukkit: not the real Paper API.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Static access to the running server. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() { return server; }

    /** The server sets itself here when it starts. */
    public static void setServer(@NotNull Server running) { server = running; }

    public static void broadcast(@NotNull Component message) { server.broadcast(message); }

    public static @NotNull Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static @NotNull OfflinePlayer getOfflinePlayer(@NotNull UUID id) { return server.getOfflinePlayer(id); }

    public static @Nullable Advancement getAdvancement(@NotNull NamespacedKey key) { return server.getAdvancement(key); }

    public static @Nullable Player getPlayerExact(@NotNull String name) { return server.getPlayerExact(name); }
}
