// Stand-in for Paper's org.bukkit.Server: not the real Paper API.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The server; as an audience it stands for everyone on it. */
public interface Server extends Audience {
    @NotNull Messenger getMessenger();
    @NotNull BukkitScheduler getScheduler();
    @NotNull PluginManager getPluginManager();
    @NotNull Collection<? extends Player> getOnlinePlayers();
    /** Sends to every online player; the channel must be registered as outgoing by the plugin. */
    void sendPluginMessage(@NotNull Plugin source, @NotNull String channel, byte @NotNull [] message);
    void broadcast(@NotNull Component message);
    @NotNull OfflinePlayer getOfflinePlayer(@NotNull UUID id);
    /** The advancement of a data pack, or null when no pack has it. */
    @Nullable Advancement getAdvancement(@NotNull NamespacedKey key);
    /** The online player with this name (any case), or null. */
    @Nullable Player getPlayerExact(@NotNull String name);
    @NotNull CommandSender getConsoleSender();
}
