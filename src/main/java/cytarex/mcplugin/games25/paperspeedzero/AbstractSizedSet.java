/*
 * Base set whose size() is fixed to return count(), so subclasses supply count() instead of
 * overriding size().
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractSizedSet extends AbstractSet<Object> implements Set<Object> {
    protected AbstractSizedSet() {

    }

    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
