package cytarex.mcplugin.games25.paperspeedzero;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list filled by its builder, then handed out read-only by build.
 */
final class ListBuilder extends ArrayList<Object> {
    // Bit 1 of mask leaves initialCapacity at its default, 10.
    ListBuilder(int initialCapacity, int mask, DefaultConstructorMarker marker) {
        super((mask & 1) != 0 ? 10 : initialCapacity);
    }

    public final List build() {
        return Collections.unmodifiableList(this);
    }
}
