// Stand-in for Paper's org.bukkit.plugin.messaging.PluginMessageListener: not the real Paper API.
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface PluginMessageListener {
    void onPluginMessageReceived(@NotNull String channel, @NotNull Player player, byte @NotNull [] message);
}
