package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

public final class SequencesKt {
    private SequencesKt() {
    }

    /**
     * The values of next up to its first null. next runs only when hasNext asks for the following
     * value, so the caller can finish with one value before the next is made.
     */
    public static final @NotNull Iterable<Object> generateSequence(@NotNull Getter next) {
        Intrinsics.checkNotNullParameter(next, "nextFunction");
        return () -> new Iterator<Object>() {
            private Object pending;
            private boolean fetched;

            @Override
            public boolean hasNext() {
                if (!fetched) {
                    pending = next.invoke();
                    fetched = true;
                }
                return pending != null;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                fetched = false;
                return pending;
            }
        };
    }
}
