/*
 * Adds backward movement to the forward iterator over a ReadOnlyList, and every mutation throws.
 * The index acts as a cursor between elements, so nextIndex is the index itself and previousIndex
 * is one less.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.common.base.Preconditions;

import java.util.ListIterator;
import java.util.NoSuchElementException;

class ReadOnlyListIterator extends ReadOnlyIterator implements ListIterator<Object> {
    public boolean hasPrevious() {
        return this.getIndex() > 0;
    }

    public int nextIndex() {
        return this.getIndex();
    }

    public Object previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        } else {
            // Moves the cursor back before reading, so calling next and then previous returns the
            // same element twice.
            this.setIndex(this.getIndex() - 1);
            return this.list.get(this.getIndex());
        }
    }

    public int previousIndex() {
        return this.getIndex() - 1;
    }

    public void set(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public void add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public ReadOnlyListIterator(ReadOnlyList list, int index) {
        super(list);
        // Guava accepts any start from 0 through size inclusive; for a three-element list, a start
        // of 3 leaves hasNext false, while previous then yields element 2.
        Preconditions.checkPositionIndex(index, this.list.size());
        this.setIndex(index);
    }
}
