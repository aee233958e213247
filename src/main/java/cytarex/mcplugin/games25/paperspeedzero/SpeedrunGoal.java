/*
 * Describes a speedrun goal as an icon item, a display text component and a list of predicate
 * sources, with value equality over all three. The class also holds the process-wide map from key
 * to GoalHolder. Its Companion, a SpeedrunGoalRegistry, reads that map for lookups and iteration
 * and replaces it through setGoals.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpeedrunGoal {
    public static final @NotNull SpeedrunGoalRegistry Companion = new SpeedrunGoalRegistry(null);

    private final @NotNull ItemStack icon;
    private final @NotNull Component display;
    private final @NotNull List<PredicateSource> predicates;

    public SpeedrunGoal(final @NotNull ItemStack icon,
                        final @NotNull Component display,
                        final @NotNull List<PredicateSource> predicates) {
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(display, "display");
        Intrinsics.checkNotNullParameter(predicates, "predicates");
        this.icon = icon;
        this.display = display;
        this.predicates = predicates;
    }

    public @NotNull ItemStack getIcon() {
        return this.icon;
    }

    public @NotNull Component getDisplay() {
        return this.display;
    }

    public @NotNull List<PredicateSource> getPredicates() {
        return this.predicates;
    }

    public @NotNull String toString() {
        return "SpeedrunGoal(icon=" + this.icon + ", display=" + this.display + ", predicates=" + this.predicates + ')';
    }

    /**
     * Folds the icon, display and predicate hashes in that order with factor 31, consistent with
     * equals comparing the same three fields.
     */
    public int hashCode() {
        int result = this.icon.hashCode();
        result = result * 31 + this.display.hashCode();
        result = result * 31 + this.predicates.hashCode();
        return result;
    }

    public boolean equals(final @Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof SpeedrunGoal)) return false;

        if (!Intrinsics.areEqual(this.icon, ((SpeedrunGoal) other).icon)) return false;
        if (!Intrinsics.areEqual(this.display, ((SpeedrunGoal) other).display)) return false;
        if (!Intrinsics.areEqual(this.predicates, ((SpeedrunGoal) other).predicates)) return false;
        return true;
    }

    /**
     * Volatile, so a map installed by one thread is seen by readers on other threads; it stays
     * null until setGoalMap is first called, and the registry treats null as uninitialized.
     */
    private static volatile Map<NamespacedKey, GoalHolder> goals;

    public static final Map<NamespacedKey, GoalHolder> getGoalMap() {
        return goals;
    }

    /**
     * Replaces the whole map reference rather than merging, so later lookups see only the new
     * map's entries.
     */
    public static final void setGoalMap(Map<NamespacedKey, GoalHolder> goals) {
        SpeedrunGoal.goals = goals;
    }
}
