/*
 * Small helpers for reading a namespaced key from JSON, converting ticks to milliseconds and
 * replacing a map's contents.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonObject;

import java.util.Map;

import org.bukkit.NamespacedKey;
import org.jetbrains.annotations.NotNull;

public final class PluginUtilsKt {
    public static final @NotNull NamespacedKey parseNamespacedKey(@NotNull JsonObject self, @NotNull String key) {
        Intrinsics.checkNotNullParameter(self, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        // A missing key gives null here, so the call throws. A value without a namespace, such as
        // "stone", is read by fromString as minecraft:stone.
        String value = self.getAsJsonPrimitive(key).getAsString();
        NamespacedKey parsed = NamespacedKey.fromString(value);
        // fromString returns null for text that is not a valid key, and the exception message
        // carries the raw JSON value.
        if (parsed == null) {
            throw new IllegalArgumentException(String.valueOf(self.get(key)));
        } else {
            return parsed;
        }
    }

    // ticks to millis
    public static final long elapsedMillis(long start, long end) {
        // One tick is 50 ms at 20 ticks per second: start 100 and end 140 give 40 ticks, which is
        // 2000 ms.
        return (end - start) * 50;
    }

    public static final void replaceContents(@NotNull Map self, @NotNull Map newMap) {
        Intrinsics.checkNotNullParameter(self, "<this>");
        Intrinsics.checkNotNullParameter(newMap, "newMap");
        // Because self is cleared first, self and newMap must be different maps; passing the same
        // map leaves it empty.
        self.clear();
        self.putAll(newMap);
    }
}
