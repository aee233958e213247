package cytarex.mcplugin.games25.paperspeedzero;

import java.util.AbstractList;
import java.util.List;

/**
 * Subclasses supply count() and removeAt(); size() and remove(int) are final and hand on to them.
 */
public abstract class AbstractIndexedList extends AbstractList<Object> implements List<Object> {
    protected AbstractIndexedList() {
    }

    public abstract Object removeAt(int index);

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
