/*
 * Holds the chosen goal holder and difficulty for a new run and turns them into a fresh
 * SpeedrunRecord. createRecord flattens the entries of every predicate source of the goal into one
 * challenge list and pairs it with a random id and the given start time. Equality and hashing use
 * both fields.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StartupConfig {
    private final @NotNull GoalHolder goal;
    private final @NotNull Goal difficulty;

    public StartupConfig(@NotNull GoalHolder goal, @NotNull Goal difficulty) {
        Intrinsics.checkNotNullParameter(goal, "goal");
        Intrinsics.checkNotNullParameter(difficulty, "difficulty");
        this.goal = goal;
        this.difficulty = difficulty;
    }

    // Bit 2 of the mask means the difficulty argument was omitted and the registry default applies.
    public StartupConfig(GoalHolder goalHolder, Goal goal, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask 2 takes the registry default and ignores the passed goal, while mask 0 keeps it;
        // the marker argument only sets this signature apart.
        this(goalHolder, (defaultsMask & 2) != 0 ? Goal.registry.getDefaultGoal() : goal);
    }

    /**
     * startTime, the game time the record starts at, is passed straight to SpeedrunRecord.
     */
    public final @NotNull SpeedrunRecord createRecord(long startTime) {
        Stream stream = this.goal.getGoal().getPredicates().stream();
        Callback streamFunction = StreamAccessor.INSTANCE;
        // Each predicate source contributes its entries in order through StreamAccessor; toList
        // gives an unmodifiable list.
        List challenges = stream.flatMap(element -> applyStreamFunction(streamFunction, element)).toList();
        // A new random id is drawn on every call rather than stored in the config.
        UUID id = UUID.randomUUID();
        Intrinsics.checkNotNullExpressionValue(id, "randomUUID(...)");
        Intrinsics.checkNotNull(challenges);
        return new SpeedrunRecord(this.goal, id, challenges, startTime, this.difficulty);
    }

    @Override
    public @NotNull String toString() {
        return "StartupConfig(goal=" + this.goal + ", difficulty=" + this.difficulty + ")";
    }

    @Override
    public int hashCode() {
        // Goal hash times 31 plus difficulty hash, so hashes 2 and 5 give 67.
        return this.goal.hashCode() * 31 + this.difficulty.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartupConfig)) {
            return false;
        }
        StartupConfig startupConfig = (StartupConfig)other;
        if (!Intrinsics.areEqual(this.goal, startupConfig.goal)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.difficulty, startupConfig.difficulty)) {
            return false;
        }
        return true;
    }

    private static final Stream applyStreamFunction(Callback function, Object element) {
        return (Stream)function.invoke(element);
    }
}
