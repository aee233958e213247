/*
 * Immutable pair of a SpeedrunRecord and a Party, set once in the constructor and only read back
 * through the getters.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import org.jetbrains.annotations.NotNull;

public final class RecordInfoPair {
    private final @NotNull SpeedrunRecord record;
    private final @NotNull Party info;

    public RecordInfoPair(@NotNull SpeedrunRecord record, @NotNull Party info) {
        Intrinsics.checkNotNullParameter(record, "record");
        Intrinsics.checkNotNullParameter(info, "info");
        this.record = record;
        this.info = info;
    }

    
    public final @NotNull SpeedrunRecord getRecord() {
        return this.record;
    }

    
    public final @NotNull Party getInfo() {
        return this.info;
    }
}
