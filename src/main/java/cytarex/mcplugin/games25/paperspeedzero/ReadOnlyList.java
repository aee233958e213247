package cytarex.mcplugin.games25.paperspeedzero;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Subclasses supply getSize and get. size() is final and delegates to getSize; iteration and
 * sub-lists go through the read-only iterators and ReadOnlySubList.
 */
abstract class ReadOnlyList extends AbstractList<Object> {
    public abstract int getSize();

    @Override
    public final int size() {
        return this.getSize();
    }

    @Override
    public Iterator<Object> iterator() {
        return new ReadOnlyIterator(this);
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return new ReadOnlySubList(this, fromIndex, toIndex);
    }
}
