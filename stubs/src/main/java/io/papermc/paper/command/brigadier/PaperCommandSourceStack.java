// Stand-in for Paper's io.papermc.paper.command.brigadier.PaperCommandSourceStack: not the real Paper server.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

public record PaperCommandSourceStack(CommandSender sender, Entity executor) implements CommandSourceStack {
    @Override public CommandSender getSender() { return sender; }
    @Override public Entity getExecutor() { return executor; }
}
