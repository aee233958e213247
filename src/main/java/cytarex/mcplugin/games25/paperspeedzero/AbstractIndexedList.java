package cytarex.mcplugin.games25.paperspeedzero;

import java.util.AbstractList;
import java.util.List;

/**
 * Subclasses supply count() and elementAt(); size() is final and always returns count().
 */
public abstract class AbstractIndexedList extends AbstractList<Object> implements List<Object> {
    protected AbstractIndexedList() {
    }

    public abstract Object elementAt(int index);

    @Override
    public final Object remove(int index) {
        return elementAt(index);
    }

    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
