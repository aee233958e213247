/*
 * The three ways a record icon can combine with a generated icon, each with the string key that
 * selects it from JSON.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import org.jetbrains.annotations.NotNull;

public enum IconState {
    ICON("icon"),
    COVERS_GEN("covers_gen"),
    COVERS_ICON("covers_icon");

    private final @NotNull String key;
    IconState(String key) {
        this.key = key;
    }

    public final @NotNull String getKey() {
        return this.key;
    }

    /**
     * Built once from values(), and RecordIcon iterates it to build its map from key to state.
     */
    private static final EnumEntries entries = Enums.enumEntries(values());

    public static EnumEntries getEntries()
    {
        return entries;
    }
}
