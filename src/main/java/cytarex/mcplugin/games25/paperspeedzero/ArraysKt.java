/*
 * Helpers over Object arrays: a list view, copying a range into another array, a bounds-checked
 * range copy, and an in-place comparator sort.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ArraysKt extends RangeChecksBase {
    public static final @NotNull List asList(@NotNull Object[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        List list = ArraysUtilJVM.asList(array);
        Intrinsics.checkNotNullExpressionValue(list, "asList(...)");
        return list;
    }

    public static final @NotNull Object[] copyInto(@NotNull Object[] array, @NotNull Object[] destination, int destinationOffset, int startIndex, int endIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        // Copies endIndex minus startIndex elements, so startIndex 2 and endIndex 5 write three
        // elements starting at destination[destinationOffset]; destination itself is returned.
        System.arraycopy(array, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }

    public static final @NotNull Object[] copyOfRange(@NotNull Object[] array, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // The end bound is checked first because Arrays.copyOfRange on its own accepts a toIndex
        // past the end and pads the copy with nulls.
        CollectionsHelper.checkToIndex(toIndex, array.length);
        Object[] objArr = Arrays.copyOfRange(array, fromIndex, toIndex);
        Intrinsics.checkNotNullExpressionValue(objArr, "copyOfRange(...)");
        return objArr;
    }

    public static final void sortWith(@NotNull Object[] array, @NotNull Comparator comparator) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Intrinsics.checkNotNullParameter(comparator, "comparator");
        // Arrays of zero or one element are already in order, so the comparator is never called
        // for them.
        if (array.length > 1) {
            Arrays.sort(array, comparator);
        }
    }
}
