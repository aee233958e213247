// Stand-in for Paper's org.bukkit.plugin.messaging.Messenger: not the real Paper API.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.kyori.adventure.key.Key;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/** Plugin channels ("namespace:path"): outgoing ones a plug-in may send on, incoming ones with their listeners. */
public final class Messenger {
    private record Registration(Plugin plugin, String channel, PluginMessageListener listener) {
    }

    private final Map<String, Set<Plugin>> outgoing = new HashMap<>();
    private final List<Registration> incoming = new ArrayList<>();

    public void registerOutgoingPluginChannel(@NotNull Plugin plugin, @NotNull String channel) {
        outgoing.computeIfAbsent(checkName(channel), c -> new HashSet<>()).add(plugin);
    }

    public void registerIncomingPluginChannel(@NotNull Plugin plugin, @NotNull String channel,
                                              @NotNull PluginMessageListener listener) {
        incoming.add(new Registration(plugin, checkName(channel), listener));
    }

    public boolean isOutgoingChannelRegistered(@NotNull Plugin plugin, @NotNull String channel) {
        return outgoing.getOrDefault(channel, Set.of()).contains(plugin);
    }

    /** IllegalArgumentException unless the plug-in registered the channel as outgoing. */
    public void validatePluginMessage(@NotNull Plugin plugin, @NotNull String channel) {
        if (!isOutgoingChannelRegistered(plugin, channel))
            throw new IllegalArgumentException("Plugin " + plugin.getName() + " did not register outgoing channel " + channel);
    }

    /** A client's message: each listener of an enabled plug-in on the channel gets it (a failing one is logged). Returns how many got it. */
    public int dispatchIncomingMessage(@NotNull Player source, @NotNull String channel, byte @NotNull [] message) {
        int count = 0;
        for (Registration r : List.copyOf(incoming)) {
            if (!r.channel.equals(channel) || !r.plugin.isEnabled()) continue;
            count++;
            try {
                r.listener.onPluginMessageReceived(channel, source, message.clone());
            } catch (Throwable t) {
                r.plugin.getSLF4JLogger().error("Could not pass a message on {} to {}", channel, r.plugin.getName(), t);
            }
        }
        return count;
    }

    private static String checkName(String channel) {
        if (channel.indexOf(':') <= 0 || channel.length() > 64 || !Key.parseable(channel))
            throw new IllegalArgumentException("Invalid channel name: " + channel);
        return channel;
    }
}
