/*
 * Walks a ReadOnlyList forward by position, starting at index 0 and reading each element through
 * get, and rejects removal.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Iterator;
import java.util.NoSuchElementException;

class ReadOnlyIterator implements Iterator<Object> {
    private int index;
    final ReadOnlyList list;

    public ReadOnlyIterator(ReadOnlyList list) {
        this.list = list;
    }

    protected final int getIndex() {
        return this.index;
    }

    protected final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Rereads the list size on every call, so the bound follows whatever the list reports at that
     * moment.
     */
    public boolean hasNext() {
        return this.index < this.list.size();
    }

    public Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            ReadOnlyList e = this.list;
            // The post-increment captures the current position and then advances past it, so the
            // element at the old index is the one returned.
            int current = this.index++;
            return e.get(current);
        }
    }

    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
