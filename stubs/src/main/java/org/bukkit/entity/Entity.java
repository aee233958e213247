// Stand-in for Paper's org.bukkit.entity.Entity: not the real Paper API.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public interface Entity extends CommandSender {
    @NotNull UUID getUniqueId();
}
