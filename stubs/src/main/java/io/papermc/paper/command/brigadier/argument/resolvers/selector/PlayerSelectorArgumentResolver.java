// Stand-in for Paper's io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver: not the real Paper API.
package io.papermc.paper.command.brigadier.argument.resolvers.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import java.util.List;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/** A parsed player selector, turned into the players it names when the command runs. */
@FunctionalInterface
public interface PlayerSelectorArgumentResolver {
    @NotNull List<Player> resolve(@NotNull CommandSourceStack source) throws CommandSyntaxException;
}
