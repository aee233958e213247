// Stand-in for Paper's io.papermc.paper.command.brigadier.argument.CustomArgumentType: not the real Paper API.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import org.jetbrains.annotations.NotNull;

/** A plug-in argument type read by a native (server-known) type; suggestions come from the native type. */
public interface CustomArgumentType<T, N> extends ArgumentType<T> {
    @NotNull ArgumentType<N> getNativeType();

    @Override
    default <S> @NotNull CompletableFuture<Suggestions> listSuggestions(@NotNull CommandContext<S> context, @NotNull SuggestionsBuilder builder) {
        return getNativeType().listSuggestions(context, builder);
    }

    /** Reads the native value and converts it while the line is parsed, so a failed conversion is a syntax error. */
    interface Converted<T, N> extends CustomArgumentType<T, N> {
        @NotNull T convert(@NotNull N nativeType) throws CommandSyntaxException;

        @Override
        default @NotNull T parse(@NotNull StringReader reader) throws CommandSyntaxException {
            return convert(getNativeType().parse(reader));
        }
    }
}
