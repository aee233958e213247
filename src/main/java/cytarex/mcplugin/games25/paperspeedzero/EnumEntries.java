package cytarex.mcplugin.games25.paperspeedzero;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * An enum's constants as a read-only list in declaration order.
 */
public final class EnumEntries<E> extends AbstractList<E> implements RandomAccess {
    private final E[] entries;

    EnumEntries(E[] entries) {
        this.entries = entries;
    }

    @Override
    public E get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
