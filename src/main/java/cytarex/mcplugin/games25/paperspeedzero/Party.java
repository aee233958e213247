/*
 * Represents a party as one host UUID plus an insertion-ordered set of other players. It writes
 * the party to a binary stream in the layout PartyReader reads back: the host UUID, a varint
 * player count, then each player UUID in set order. The static Companion is that reader.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.io.DataOutput;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class Party {
    public static final @NotNull PartyReader Companion = new PartyReader(null);

    private final @NotNull UUID host;
    private final @NotNull Set<UUID> players;

    private Party(final @NotNull UUID host,
                  final @NotNull Set<UUID> players) {
        this.host = host;
        this.players = players;
    }

    public @NotNull UUID getHost() {
        return this.host;
    }

    public @NotNull Set<UUID> getPlayers() {
        return this.players;
    }

    public Party(@NotNull UUID host) {
        Intrinsics.checkNotNullParameter(host, "host");

        this(host, new LinkedHashSet<>());
    }

    public final void write(@NotNull DataOutput output) {
        Intrinsics.checkNotNullParameter(output, "output");
        SerializationKt.writeUuid(output, this.host);
        SerializationKt.writeVarInt(output, this.players.size());

        for (UUID player : this.players) {
            SerializationKt.writeUuid(output, player);
        }
    }

    /**
     * Combines the host with the players into one set; because the result is a set, a host that
     * also appears among the players is held once.
     */
    public final @NotNull Set<UUID> getMembers() {
        return SetUtils.plus(SetUtils.setOf(this.host), this.players);
    }

    /**
     * Checks the host first, so a UUID that is both the host and in the players set yields HOST;
     * anyone else gets SUB_PLAYER if listed and NONE otherwise.
     */
    public final @NotNull PlayerRole roleOf(@NotNull UUID playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        return Intrinsics.areEqual(playerId, this.host) ? PlayerRole.HOST : (this.players.contains(playerId) ? PlayerRole.SUB_PLAYER : PlayerRole.NONE);
    }

    public Party(UUID host, Set<UUID> players, DefaultConstructorMarker marker) {
        this(host, players);
    }
}
