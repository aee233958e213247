/*
 * Brigadier command argument that reads a namespaced key and converts it to a Goal by looking it
 * up in Goal.registry. An unknown key raises a CommandSyntaxException reading "Difficulty not
 * found: " followed by the key, so the command fails while parsing instead of receiving null. One
 * shared instance is used, and convert delegates to parse.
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

final class DifficultyArgument implements CustomArgumentType.Converted<Goal, NamespacedKey> {
    @NotNull
    public static final DifficultyArgument INSTANCE = new DifficultyArgument();
    @NotNull
    private static final DynamicCommandExceptionType NOT_FOUND_EXCEPTION =
            new DynamicCommandExceptionType(DifficultyArgument::notFoundMessage);

    private DifficultyArgument() {
    }

    @NotNull
    public Goal parse(@NotNull NamespacedKey nativeType) throws CommandSyntaxException {
        // findGoal returns null for a key with no registered goal, and that null is turned into
        // the syntax error here.
        var goal = Goal.registry.findGoal(nativeType);
        if (goal == null) throw NOT_FOUND_EXCEPTION.create(nativeType);
        return goal;
    }

    @NotNull
    public ArgumentType<NamespacedKey> getNativeType() {
        return ArgumentTypes.namespacedKey();
    }

    private static final Message notFoundMessage(Object k) {
        return new LiteralMessage("Difficulty not found: " + k);
    }

    @Override
    public Goal convert(NamespacedKey nativeType) throws CommandSyntaxException {
        return parse(nativeType);
    }
}
