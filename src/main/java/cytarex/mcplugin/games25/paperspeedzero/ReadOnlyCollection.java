/*
 * Abstract base for collections whose size comes from the subclass's getSize; size is final and
 * only forwards to it, while the remaining behaviour comes from AbstractCollection.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class ReadOnlyCollection extends AbstractCollection<Object> implements Collection<Object> {
    public abstract int getSize();

    public final int size() {
        return this.getSize();
    }

    protected ReadOnlyCollection() {
    }
}
