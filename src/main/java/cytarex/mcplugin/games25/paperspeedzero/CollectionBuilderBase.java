package cytarex.mcplugin.games25.paperspeedzero;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * Closes the CollectionsKt chain onto the CollectionOpsBase statics and adds the list helpers
 * reached through CollectionsKt.
 */
class CollectionBuilderBase extends CollectionOpsBase {
    /**
     * A new list of the elements in comparator order; the iterable itself is left as it is.
     */
    public static final @NotNull List sortedWith(@NotNull Iterable iterable, @NotNull Comparator comparator) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        Intrinsics.checkNotNullParameter(comparator, "comparator");
        List list = new ArrayList();
        for (Object element : iterable) {
            list.add(element);
        }
        list.sort(comparator);
        return list;
    }

    public static final @NotNull long[] toLongArray(@NotNull Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        long[] result = new long[collection.size()];
        int index = 0;
        for (Object element : collection) {
            result[index++] = ((Number) element).longValue();
        }
        return result;
    }

    public static final <T> T first(@NotNull List<T> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }
}
