package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

public final class Maps {
    private Maps() {
    }

    /**
     * A key missing from the map throws NoSuchElementException; a key mapped to null gives null.
     */
    public static final Object getValue(@NotNull Map map, Object key) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }

    /**
     * A hash table capacity that holds expectedSize entries without growing.
     */
    public static final int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
    }

    /**
     * An empty mutable map sized for expectedSize entries; it keeps insertion order.
     */
    public static final @NotNull Map newHashMap(int expectedSize) {
        return new LinkedHashMap(mapCapacity(expectedSize));
    }

    public static final @NotNull Map unmodifiable(@NotNull Map map) {
        return Collections.unmodifiableMap(map);
    }

    /**
     * Each entry's key to its value, in entry order; a later entry with the same key wins.
     */
    public static final @NotNull Map toMap(@NotNull Iterable entries) {
        Map map = new LinkedHashMap();
        for (Object element : entries) {
            Map.Entry entry = (Map.Entry) element;
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
