// Stand-in for Paper's io.papermc.paper.datacomponent.DataComponentType: not the real Paper API.
package io.papermc.paper.datacomponent;

import com.google.gson.JsonElement;
import java.util.function.Function;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

public interface DataComponentType extends Keyed {
    /** A component with a value, stored on the Minecraft stack as the JSON toJson makes. */
    record Valued<T>(Key key, Function<T, JsonElement> toJson) implements DataComponentType {}
}
