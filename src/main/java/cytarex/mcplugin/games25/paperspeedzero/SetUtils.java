package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SetUtils {
    private SetUtils() {
    }

    public static final @NotNull Set setOf(Object element) {
        return Collections.singleton(element);
    }

    /**
     * A new set of the set's elements, then those of elements not already in it, in that order.
     */
    public static final @NotNull Set plus(@NotNull Set set, @NotNull Iterable elements) {
        Set result = new LinkedHashSet(set);
        for (Object element : elements) {
            result.add(element);
        }
        return result;
    }
}
