package cytarex.mcplugin.games25.paperspeedzero;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes and opens the failures of Outcome's results.
 */
public final class ResultKt {
    private ResultKt() {
    }

    public static final @NotNull Object createFailure(@NotNull Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Outcome.Failure(exception);
    }

    /**
     * Throws the failure's Throwable as it is, checked or not; a success returns normally.
     */
    public static final void throwOnFailure(@Nullable Object result) {
        if (result instanceof Outcome.Failure failure) {
            throw sneakyThrow(failure.exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
