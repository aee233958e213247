/*
 * Small list and array helpers: singleton lists, a ListBuilder start and finish pair, clearing one
 * slot, and copying to a plain Object[].
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class BuilderHelpersKt {
    public static final @NotNull List singletonList(Object element) {
        List<Object> list = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(...)");
        return list;
    }

    public static final @NotNull List createListBuilder() {
        // capacity argument is ignored: mask bit 1 selects the default capacity
        return new ListBuilder(0, 1, null);
    }

    public static final @NotNull List build(@NotNull List builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        // builder must be the ListBuilder made by createListBuilder; any other List fails this
        // cast.
        return ((ListBuilder)builder).build();
    }

    public static final @NotNull Object[] clearAt(int index, @NotNull Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        // An index at or past the end is ignored, so index 3 on a three-element array changes
        // nothing.
        if (index < array.length) {
            array[index] = null;
        }
        return array;
    }

    public static final @NotNull Object[] copyToArrayOfInstance(@NotNull Object[] array, boolean isVarargs) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // The array is reused only for varargs of exact type Object[]; a String[] is copied into a
        // new Object[] so later stores of other types cannot fail.
        Object[] objArr = isVarargs && Intrinsics.areEqual(array.getClass(), Object[].class) ? array : Arrays.copyOf(array, array.length, Object[].class);
        Intrinsics.checkNotNullExpressionValue(objArr, "copyOf(...)");
        return objArr;
    }
}
