/*
 * Turns one command word into the UUID of an existing record, for use as a Paper custom argument.
 * A full UUID is accepted only if RecordManager has a holder for it. Otherwise the word must be
 * exactly four hex digits, which are matched as a prefix against every known record ID. The number
 * of matches decides between returning that ID and raising one of the syntax errors built from the
 * static exception types. The class keeps no per-call state, so the shared INSTANCE can serve
 * every command.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicNCommandExceptionType;

import io.papermc.paper.command.brigadier.argument.CustomArgumentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

final class RecordIdArgumentType implements CustomArgumentType.Converted<UUID, String> {
    @NotNull
    public static final RecordIdArgumentType INSTANCE = new RecordIdArgumentType();

    private static final @NotNull DynamicCommandExceptionType cannotFindType = new DynamicCommandExceptionType(
        (Function<Object, Message>) s -> new LiteralMessage("Cannot find record: " + s));
    private static final @NotNull DynamicCommandExceptionType invalidIdType =
        new DynamicCommandExceptionType((Function<Object, Message>) s -> new LiteralMessage("Invalid record ID: " + s));
    private static final @NotNull DynamicCommandExceptionType prefixNotFoundType =
        new DynamicCommandExceptionType((Function<Object, Message>) s -> new LiteralMessage("Cannot find record that starts with " + s));

    // the first argument is the typed ID, the remaining ones are the matching records
    private static final @NotNull DynamicNCommandExceptionType ambiguousIdType =
        new DynamicNCommandExceptionType(s -> {
            // The branch below needs at least one element, so an empty array falls back to a
            // message without the typed ID.
            if (s.length == 0) {
                return new LiteralMessage("Ambiguous record ID");
            }
            return new LiteralMessage("Ambiguous record ID `" + s[0] + "`: valid candidates are `" + Arrays.asList(s).subList(1, s.length) + "`.");
        });

    /**
     * Exactly four characters: "ab12" passes, while "ab1" or "ab12c" is rejected as an invalid ID.
     */
    private static final @NotNull Pattern shortIdPattern = Pattern.compile("[0-9a-fA-F]{4}");

    private RecordIdArgumentType() {
    }

    // accepts either a full record UUID or a four-hex-digit prefix of one
    @Override
    public @NotNull UUID convert(@NotNull String nativeType) throws CommandSyntaxException {
        final UUID uuid = tryParseUuid(nativeType);
        if (uuid != null) {
            // A well-formed UUID that belongs to no record fails here and is not tried as a
            // prefix.
            if (RecordManager.instance.findHolderByRecordId(uuid) == null) {
                throw cannotFindType.create(uuid);
            }
            return uuid;
        }
        if (!shortIdPattern.matcher(nativeType).matches()) {
            throw invalidIdType.create(nativeType);
        }

        final Collection<UUID> result = findByPrefix(nativeType);
        return switch (result.size()) {
            case 0 -> throw prefixNotFoundType.create(nativeType);
            case 1 -> result.iterator().next();
            default -> {
                // Arguments are laid out as the typed ID followed by every candidate. For "ab12"
                // with two matches, the message shows "ab12" and then lists exactly those two
                // UUIDs.
                final UUID[] candidates = result.toArray(new UUID[0]);
                final Object[] args = new Object[candidates.length + 1];
                args[0] = nativeType;
                System.arraycopy(candidates, 0, args, 1, candidates.length);
                throw ambiguousIdType.create("INVALID", args);
            }
        };
    }

    private Collection<UUID> findByPrefix(String str) {
        // UUID.toString prints lowercase hex, so "AB12" is lowered to "ab12" to match IDs whose
        // text starts with ab12.
        final String prefix = str.toLowerCase(Locale.ROOT);
        final List<UUID> result = new ArrayList<>();
        for (UUID uuid : RecordManager.instance.getRecordIds()) {
            if (uuid.toString().startsWith(prefix)) {
                result.add(uuid);
            }
        }
        return result;
    }

    /**
     * Returns null instead of throwing, so convert can fall through to the short-ID path.
     */
    private UUID tryParseUuid(String str) {
        UUID uuid;
        try {
            uuid = UUID.fromString(str);
        } catch (IllegalArgumentException ex) {
            uuid = null;
        }
        return uuid;
    }

    @Override
    public @NotNull ArgumentType<String> getNativeType() {
        // Reads a single unquoted word. Hyphens are allowed in it, so a full UUID fits as one
        // token.
        return StringArgumentType.word();
    }
}
