/*
 * Singleton view of the goals available as difficulties, backed entirely by Difficulty.getEntries.
 * Lookups scan those entries in order, iteration walks the same list, and Difficulty.UU is the
 * default.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Iterator;

import org.bukkit.NamespacedKey;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoalRegistry implements Iterable<Goal> {
    static final GoalRegistry INSTANCE = new GoalRegistry();
    private GoalRegistry() {}

    public final @Nullable Goal findGoal(@NotNull NamespacedKey id) {
        for (Difficulty entry : Difficulty.getEntries()) {
            // Linear scan that returns the first entry whose key equals id, or null when none
            // matches.
            if (id.equals(entry.getKey())) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public @NotNull Iterator<Goal> iterator() {
        return (Iterator<Goal>) (Iterator<? extends Goal>) Difficulty.getEntries().iterator();
    }

    public final @NotNull Goal getDefaultGoal() {
        return Difficulty.UU;
    }
}
