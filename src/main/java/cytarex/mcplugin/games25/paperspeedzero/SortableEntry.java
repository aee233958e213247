package cytarex.mcplugin.games25.paperspeedzero;

import java.util.AbstractMap;

/**
 * A key-value pair that ValueComparator sorts by its value, the sort key.
 */
public final class SortableEntry extends AbstractMap.SimpleImmutableEntry<Object, Object> {
    public SortableEntry(Object key, Object value) {
        super(key, value);
    }

    public final Object getSortKey() {
        return getValue();
    }
}
