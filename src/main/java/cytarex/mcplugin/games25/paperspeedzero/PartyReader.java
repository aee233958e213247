/*
 * Rebuilds a Party from the binary layout Party.write produces, reading the host UUID, a varint
 * count and then that many player UUIDs.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.io.DataInput;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class PartyReader {
    private PartyReader() {
    }

    public final @NotNull Party read(@NotNull DataInput input) throws IOException {
        Intrinsics.checkNotNullParameter(input, "input");
        UUID host = SerializationKt.readUuid(input);
        Set<UUID> players = new LinkedHashSet<>();
        int count = SerializationKt.readVarInt(input);

        // A count of zero or below reads no players, and repeated UUIDs collapse in the set, so
        // the party can end up with fewer players than the count.
        for (int index = 0; index < count; ++index) {
            players.add(SerializationKt.readUuid(input));
        }

        return new Party(host, players, (DefaultConstructorMarker) null);
    }

    public PartyReader(DefaultConstructorMarker marker) {
        this();
    }
}
