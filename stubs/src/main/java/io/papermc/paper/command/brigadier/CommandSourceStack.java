// Stand-in for Paper's io.papermc.paper.command.brigadier.CommandSourceStack: not the real Paper API.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Who sent a command (gets the replies) and which entity it runs as (none for the console). */
public interface CommandSourceStack {
    @NotNull CommandSender getSender();
    @Nullable Entity getExecutor();
}
