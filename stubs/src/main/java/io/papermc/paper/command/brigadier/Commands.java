// Stand-in for Paper's io.papermc.paper.command.brigadier.Commands: not the real Paper API.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;
import org.jetbrains.annotations.NotNull;

/** The registrar of the COMMANDS lifecycle event, and the builders for command trees. */
public interface Commands {
    static @NotNull LiteralArgumentBuilder<CommandSourceStack> literal(@NotNull String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    static <T> @NotNull RequiredArgumentBuilder<CommandSourceStack, T> argument(@NotNull String name, @NotNull ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Registers the command under the node's name, replacing an earlier one of that name. */
    void register(@NotNull LiteralCommandNode<CommandSourceStack> node, @NotNull String description);
}
