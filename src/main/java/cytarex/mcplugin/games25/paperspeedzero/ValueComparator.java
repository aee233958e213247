/*
 * Sorts SortableEntry objects by comparing their sort keys with the first key's compareTo.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Comparator;

public final class ValueComparator
        implements Comparator {
    /** Orders entries by their sort keys. */
    @Override
    public final int compare(Object o, Object o1) {
        SortableEntry entryA = (SortableEntry) o;
        // Both keys must be GoalHolder, or the casts throw ClassCastException.
        final Comparable keyA = (Comparable) (GoalHolder) entryA.getSortKey();
        SortableEntry entryB = (SortableEntry) o1;
        return keyA.compareTo((GoalHolder) entryB.getSortKey());
    }

}
