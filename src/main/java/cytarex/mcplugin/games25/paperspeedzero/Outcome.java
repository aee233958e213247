package cytarex.mcplugin.games25.paperspeedzero;

import org.jetbrains.annotations.Nullable;

/**
 * Kotlin's boxed result: a result is the value itself, or a Failure holding a Throwable
 * (ResultKt.createFailure). An Outcome instance boxes such a result, and unbox gives it back.
 */
public final class Outcome {
    private final @Nullable Object value;

    private Outcome(@Nullable Object value) {
        this.value = value;
    }

    public static final @Nullable Object of(@Nullable Object value) {
        return value;
    }

    public static final boolean isSuccess(@Nullable Object result) {
        return !(result instanceof Failure);
    }

    public static final boolean isFailure(@Nullable Object result) {
        return result instanceof Failure;
    }

    public static final @Nullable Throwable exceptionOrNull(@Nullable Object result) {
        return result instanceof Failure failure ? failure.exception : null;
    }

    public static final Outcome box(@Nullable Object result) {
        return new Outcome(result);
    }

    public final @Nullable Object unbox() {
        return this.value;
    }

    static final class Failure {
        final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }
}
