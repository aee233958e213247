// Stand-in for Paper's org.bukkit.command.CommandSender: not the real Paper API.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import org.jetbrains.annotations.NotNull;

/** Whoever runs a command: the console or a player. Messages arrive through Audience. */
public interface CommandSender extends Audience {
    @NotNull String getName();
    boolean hasPermission(@NotNull String permission);
}
