package cytarex.mcplugin.games25.paperspeedzero;

import java.io.Closeable;

import org.jetbrains.annotations.Nullable;

public final class CloseableUtilKt {
    private CloseableUtilKt() {
    }

    /**
     * Closes after a block. cause is the block's own failure or null: a failure to close is added
     * to cause as suppressed, or thrown when there is no cause.
     */
    public static final void closeFinally(@Nullable Closeable closeable, @Nullable Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            if (cause == null) {
                throw sneakyThrow(closeFailure);
            }
            try {
                ThrowableHelperImpl.addSuppressed(cause, closeFailure);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
