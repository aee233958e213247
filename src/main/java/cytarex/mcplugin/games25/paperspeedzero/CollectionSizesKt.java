/*
 * Reads an iterable's size only when it is a Collection, without iterating; other iterables give
 * null or a caller default.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CollectionSizesKt extends ListBuildersKt {
    public static final @Nullable Integer collectionSizeOrNull(@NotNull Iterable iterable) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        return iterable instanceof Collection ? Integer.valueOf(((Collection) iterable).size()) : null;
    }

    public static final int collectionSizeOrDefault(@NotNull Iterable iterable, int defaultValue) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        // An iterable that is not a Collection returns defaultValue, for example 10, even if it
        // holds nothing.
        return iterable instanceof Collection ? ((Collection)(iterable)).size() : defaultValue;
    }
}
