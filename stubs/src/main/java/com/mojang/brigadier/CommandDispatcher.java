// Stand-in for Mojang brigadier's com.mojang.brigadier.CommandDispatcher: not the real brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Parses a command line against the tree (words separated by single spaces, a child reachable only
 * when its requirement passes), runs the command it ends at, or lists suggestions for its last word.
 */
public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    /** Runs the line; a syntax error is thrown, and so is whatever the command itself throws. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(input, source);
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) throw parse.errors.getFirst();
            throw (parse.path.isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(parse.reader);
        }
        if (parse.command == null) throw UNKNOWN_COMMAND.createWithContext(parse.reader);
        return parse.command.run(new CommandContext<>(source, parse.arguments));
    }

    /** What the usable children of the last completed word offer for the word at the end of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        Parse<S> parse = parse(input, source);
        CommandNode<S> parent = root;
        int start = 0;
        for (Step<S> step : parse.path) {
            if (step.end < input.length()) {
                parent = step.node;
                start = step.end + 1;
            }
        }
        CommandContext<S> context = new CommandContext<>(source, parse.arguments);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) continue;
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException ignored) {
                // a provider that cannot suggest here offers nothing
            }
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).thenApply(v -> new Suggestions(
                futures.stream().flatMap(f -> f.join().getList().stream()).distinct()
                        .sorted(String.CASE_INSENSITIVE_ORDER).toList()));
    }

    private record Step<S>(CommandNode<S> node, int end) {}

    private record Parse<S>(List<Step<S>> path, Map<String, Object> arguments, Command<S> command,
                            StringReader reader, List<CommandSyntaxException> errors) {
        /** A parse that read the whole line beats one that did not, then one without errors. */
        boolean beats(Parse<S> other) {
            if (reader.canRead() != other.reader.canRead()) return !reader.canRead();
            return errors.isEmpty() && !other.errors.isEmpty();
        }
    }

    private Parse<S> parse(String input, S source) {
        return parseChildren(root, new StringReader(input), source, List.of(), Map.of(), null);
    }

    /** Tries every usable child of {@code node} at the cursor, literals first, and keeps the best parse. */
    private Parse<S> parseChildren(CommandNode<S> node, StringReader reader, S source, List<Step<S>> path,
                                   Map<String, Object> arguments, Command<S> command) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        Parse<S> best = null;
        List<CommandNode<S>> children = node.getChildren().stream()
                .sorted(Comparator.comparing(c -> c instanceof ArgumentCommandNode)).toList();
        for (CommandNode<S> child : children) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader);
            Map<String, Object> args = new LinkedHashMap<>(arguments);
            try {
                if (!child.parse(r, args)) continue;
                if (r.canRead() && r.peek() != ' ') throw EXPECTED_SEPARATOR.createWithContext(r);
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            List<Step<S>> p = new ArrayList<>(path);
            p.add(new Step<>(child, r.getCursor()));
            Parse<S> result;
            if (r.canRead(2)) {
                r.skip();
                result = parseChildren(child, r, source, p, args, child.getCommand());
            } else {
                result = new Parse<>(p, args, child.getCommand(), r, List.of());
            }
            if (best == null || result.beats(best)) best = result;
        }
        return best != null ? best : new Parse<>(path, arguments, command, reader, errors);
    }
}
