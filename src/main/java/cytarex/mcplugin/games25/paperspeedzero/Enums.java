/*
 * Wraps an enum's values array in an EnumEntries list; Difficulty builds its entries this way.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import org.jetbrains.annotations.NotNull;

public final class Enums {
    private Enums() {
    }

    public static final <E> EnumEntries<E> enumEntries(@NotNull E[] entries) {
        return new EnumEntries<>(entries);
    }
}
