/*
 * A null value throws NullPointerException with a message naming the parameter or expression, a
 * lateinit read throws IllegalStateException, and areEqual compares null-safely.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * The null checks Kotlin-compiled code calls.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static final void checkNotNullParameter(@Nullable Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static final void checkNotNullExpressionValue(@Nullable Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static final void checkNotNull(@Nullable Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Two nulls are equal, one null is not; otherwise first.equals(second) decides.
     */
    public static final boolean areEqual(@Nullable Object first, @Nullable Object second) {
        return Objects.equals(first, second);
    }

    /**
     * Always throws; callers such as SpeedrunGoalRegistry.getGoal still assign after it because
     * Java cannot see that this call never returns.
     */
    public static final void throwUninitializedPropertyAccessException(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
