/*
 * Brigadier command argument that reads a namespaced key and resolves it to a GoalHolder through
 * SpeedrunGoal.Companion.getGoal. The client sees a plain namespaced-key argument. A key with no
 * goal raises a CommandSyntaxException reading "Goal not found: " plus the key. One shared
 * instance is used, and convert delegates to parse.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.CustomArgumentType;

import org.bukkit.NamespacedKey;
import org.jetbrains.annotations.NotNull;

final class GoalArgument implements CustomArgumentType.Converted<GoalHolder, NamespacedKey> {
    @NotNull
    public static final GoalArgument INSTANCE = new GoalArgument();
    @NotNull
    private static final DynamicCommandExceptionType NOT_FOUND_EXCEPTION =
            new DynamicCommandExceptionType((Object key) -> notFoundMessage(key));

    private GoalArgument() {
    }

    @NotNull
    public GoalHolder parse(@NotNull NamespacedKey nativeType) throws CommandSyntaxException {
        // A null result means no goal exists under the key. Throwing here means commands never
        // receive a null holder.
        var holder = SpeedrunGoal.Companion.getGoal(nativeType);
        if (holder == null) throw NOT_FOUND_EXCEPTION.create(nativeType);
        return holder;
    }

    @NotNull
    public ArgumentType<NamespacedKey> getNativeType() {
        return ArgumentTypes.namespacedKey();
    }

    private static final Message notFoundMessage(Object key) {
        return new LiteralMessage("Goal not found: " + key);
    }

    @Override
    public GoalHolder convert(NamespacedKey nativeType) throws CommandSyntaxException {
        return parse(nativeType);
    }
}
