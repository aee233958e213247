// Stand-in for Paper's io.papermc.paper.command.brigadier.argument.ArgumentTypes: not the real Paper API.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/** The server's own argument types the plug-in uses. */
public final class ArgumentTypes {
    private static final SimpleCommandExceptionType INVALID_ID = new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));
    private static final SimpleCommandExceptionType INVALID_NAME =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid player name"));
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    private ArgumentTypes() {}

    /** A resource location {@code [namespace:]path} of [a-z0-9_.-] (and / in the path); namespace minecraft if absent. */
    public static @NotNull ArgumentType<NamespacedKey> namespacedKey() {
        return reader -> {
            int start = reader.getCursor();
            NamespacedKey key = NamespacedKey.fromString(reader.readWhile(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || "_-.:/".indexOf(c) >= 0));
            if (key == null) {
                reader.setCursor(start);
                throw INVALID_ID.createWithContext(reader);
            }
            return key;
        };
    }

    /** One player name, looked up through Bukkit.getPlayerExact when the command runs; online names are suggested. */
    public static @NotNull ArgumentType<PlayerSelectorArgumentResolver> player() {
        return new ArgumentType<>() {
            @Override
            public PlayerSelectorArgumentResolver parse(StringReader reader) throws CommandSyntaxException {
                int start = reader.getCursor();
                // Only a bare name of 1 to 16 characters is read. A UUID therefore fails here, and
                // @p is taken as a name that finds no player. Paper's player argument accepts
                // both.
                String name = reader.readWhile(c -> c != ' ');
                if (name.isEmpty() || name.length() > 16) {
                    reader.setCursor(start);
                    throw INVALID_NAME.createWithContext(reader);
                }
                return source -> {
                    Player player = Bukkit.getPlayerExact(name);
                    if (player == null) throw NO_PLAYER.create();
                    return List.of(player);
                };
            }

            @Override
            public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
                String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (player.getName().toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(player.getName());
                }
                return builder.buildFuture();
            }
        };
    }
}
