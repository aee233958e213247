// Stand-in for Paper's io.papermc.paper.datacomponent.DataComponentTypes: not the real Paper API.
package io.papermc.paper.datacomponent;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

public final class DataComponentTypes {
    /**
     * Paper has many more types; only ITEM_NAME here.
     */
    public static final DataComponentType.Valued<Component> ITEM_NAME =
            new DataComponentType.Valued<>(Key.key("minecraft", "item_name"), GsonComponentSerializer.gson()::serializeToTree);

    private DataComponentTypes() {}
}
