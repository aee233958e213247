/*
 * Pairs a namespaced key with the speedrun goal it names, so goals can be stored, looked up and
 * sorted by key. Ordering compares only the key, namespace first and then value, while equality
 * and hashing use both key and goal.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import org.bukkit.NamespacedKey;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoalHolder implements Comparable<GoalHolder> {
    private final @NotNull NamespacedKey key;
    private final @NotNull SpeedrunGoal goal;

    public GoalHolder(final @NotNull NamespacedKey key,
                      final @NotNull SpeedrunGoal goal) {
        Intrinsics.checkNotNullParameter(key, "id");
        Intrinsics.checkNotNullParameter(goal, "goal");
        this.key = key;
        this.goal = goal;
    }

    public @NotNull NamespacedKey getKey() {
        return this.key;
    }

    public @NotNull SpeedrunGoal getGoal() {
        return this.goal;
    }

    /**
     * Orders by namespace and compares the key's value only when the namespaces tie; for x:dirt
     * against x:stone the namespaces match and "dirt".compareTo("stone") is negative, so dirt
     * sorts first.
     */
    public int compareKeys(final @NotNull GoalHolder other) {
        Intrinsics.checkNotNullParameter(other, "other");
        String namespace = this.key.namespace();
        String otherNamespace = other.key.namespace();
        Intrinsics.checkNotNullExpressionValue(otherNamespace, "namespace(...)");
        int namespaceCompared = namespace.compareTo(otherNamespace);
        if (namespaceCompared == 0) {
            String value = this.key.value();
            String otherValue = other.key.value();
            Intrinsics.checkNotNullExpressionValue(otherValue, "value(...)");
            namespaceCompared = value.compareTo(otherValue);
        }

        return namespaceCompared;
    }

    public @NotNull String toString() {
        return "Holder(id=" + this.key + ", goal=" + this.goal + ')';
    }

    /**
     * Combines the key and goal hashes with the usual factor 31, which matches equals, since
     * equals requires both fields to match.
     */
    public int hashCode() {
        return this.key.hashCode() * 31 + this.goal.hashCode();
    }

    public boolean equals(final @Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof GoalHolder)) return false;

        if (!Intrinsics.areEqual(this.key, ((GoalHolder) other).key)) return false;
        if (!Intrinsics.areEqual(this.goal, ((GoalHolder) other).goal)) return false;
        return true;
    }

    /**
     * Delegates to compareKeys, so two holders with the same key but different goals compare as 0
     * even though equals reports them unequal.
     */
    @Override
    public int compareTo(GoalHolder other) {
        return compareKeys(other);
    }
}
