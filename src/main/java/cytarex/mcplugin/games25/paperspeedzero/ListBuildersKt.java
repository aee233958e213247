/*
 * List factory helpers: array views, empty and fixed lists, and shrinking read-only lists of size
 * zero or one to compact forms.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ListBuildersKt extends BuilderHelpersKt {
    public static final @NotNull Collection asCollection(@NotNull Object[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return ArraysKt.asList(array);
    }

    public static final @NotNull List emptyList() {
        return Collections.emptyList();
    }

    public static final @NotNull List listOf(@NotNull Object ... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Zero elements give the shared empty list rather than a view over an empty array.
        return elements.length > 0 ? CollectionsHelper.asList(elements) : CollectionsKt.emptyList();
    }

    public static final @NotNull List optimizeReadOnlyList(@NotNull List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // Size 0 becomes the empty list and size 1 a singleton holding list.get(0); size 2 or more
        // returns the same list unchanged.
        switch (list.size()) {
            case 0: {
                return CollectionsKt.emptyList();
            }
            case 1: {
                return CollectionsKt.singletonList(list.get(0));
            }
        }
        return list;
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
