/*
 * Checked exception for goal-loading failures, built either from a message or from a wrapped
 * cause.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import org.jetbrains.annotations.NotNull;

public final class GoalLoadException extends Exception {
    public GoalLoadException(@NotNull String message) {
        super(message);
    }

    public GoalLoadException(@NotNull Throwable cause) {
        super(cause);
    }
}
