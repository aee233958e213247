/*
 * Value holder for save metadata: whether the save happened on the server, and a timestamp.
 * Equality, hash and string form all cover both fields. SaveData.write stores both fields and
 * SaveDataReader.read rebuilds them with the two-argument constructor.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SaveInfo {
    // Lightweight container for save metadata
    private final boolean onServerSave;
    private final long timestamp;

    public SaveInfo(boolean onServerSave, long timestamp) {
        this.onServerSave = onServerSave;
        this.timestamp = timestamp;
    }

    // Helper constructor with defaults
    public SaveInfo(boolean onServerSave, long timestamp, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask means the timestamp was left out. It is then taken from
        // System.currentTimeMillis() at construction, i.e. milliseconds since the epoch. The
        // marker is unused.
        this(onServerSave, (mask & 2) != 0 ? System.currentTimeMillis() : timestamp);
    }

    public final boolean getOnServerSave() {
        return this.onServerSave;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    @NotNull
    public String toString() {
        return "SaveInfo(onServerSave=" + this.onServerSave + ", timestamp=" + this.timestamp + ")";
    }

    // Simple value-based hashCode
    @Override
    public int hashCode() {
        // Combines the two field hashes with multiplier 31, so two infos that compare equal always
        // hash equal.
        return Boolean.hashCode(this.onServerSave) * 31 + Long.hashCode(this.timestamp);
    }

    // Value equality
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SaveInfo)) {
            return false;
        } else {
            SaveInfo otherInfo = (SaveInfo)other;
            if (this.onServerSave != otherInfo.onServerSave) {
                return false;
            } else {
                return this.timestamp == otherInfo.timestamp;
            }
        }
    }
}
