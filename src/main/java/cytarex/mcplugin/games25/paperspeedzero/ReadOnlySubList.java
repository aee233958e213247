/*
 * Presents a window of another ReadOnlyList, reading through to the backing list and mapping each
 * position onto it by adding the start offset.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.common.base.Preconditions;

import java.util.RandomAccess;

import org.jetbrains.annotations.NotNull;

final class ReadOnlySubList extends ReadOnlyList implements RandomAccess {
    private final @NotNull ReadOnlyList list;
    private final int offset;
    private int size;

    public Object get(int index) {
        Preconditions.checkElementIndex(index, this.size);
        return this.list.get(this.offset + index);
    }

    public int getSize() {
        return this.size;
    }

    public ReadOnlySubList(@NotNull ReadOnlyList list, int offset, int toIndex) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = list;
        this.offset = offset;
        // Requires 0 <= offset <= toIndex <= backing size; otherwise Guava throws
        // IndexOutOfBoundsException.
        Preconditions.checkPositionIndexes(this.offset, toIndex, this.list.size());
        // With a backing list of size 5, offset 1 and toIndex 4, the view has size 3, and get(2)
        // reads backing index 3.
        this.size = toIndex - this.offset;
    }
}
