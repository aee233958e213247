// Stand-in for Paper's CraftPersistentDataContainer: not the real class. A stack's persistent data:
// each key (as "ns:key") in its minecraft:custom_data object; a Byte as a number, a byte[] as a list.
package org.bukkit.craftbukkit.inventory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import net.minecraft.world.item.ItemStack;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

final class CraftPersistentDataContainer implements PersistentDataContainer, PersistentDataAdapterContext {
    private static final String CUSTOM_DATA = "minecraft:custom_data";
    private final ItemStack stack;

    CraftPersistentDataContainer(ItemStack stack) { this.stack = stack; }

    private JsonObject data() {
        JsonElement data = stack.get(CUSTOM_DATA);
        return data != null ? data.getAsJsonObject() : new JsonObject();
    }

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        JsonObject data = data().deepCopy();
        data.add(key.asString(), switch (type.toPrimitive(value, this)) {
            case Byte b -> new JsonPrimitive(b);
            case byte[] bytes -> {
                JsonArray list = new JsonArray();
                for (byte b : bytes) list.add(b);
                yield list;
            }
            // Paper also stores strings, ints, longs, other arrays and nested containers; this
            // stub throws for every primitive but Byte and byte[].
            case Object other -> throw new IllegalArgumentException("Unsupported primitive type " + other.getClass().getName());
        });
        stack.set(CUSTOM_DATA, data);
    }

    @Override
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        JsonElement value = data().get(key.asString());
        if (value == null) return null;
        Object primitive;
        if (type.getPrimitiveType() == Byte.class && value.isJsonPrimitive()) {
            primitive = value.getAsByte();
        } else if (type.getPrimitiveType() == byte[].class && value.isJsonArray()) {
            byte[] bytes = new byte[value.getAsJsonArray().size()];
            for (int i = 0; i < bytes.length; i++) bytes[i] = value.getAsJsonArray().get(i).getAsByte();
            primitive = bytes;
        } else {
            throw new IllegalArgumentException("The value of " + key + " is not a " + type.getPrimitiveType().getSimpleName());
        }
        return type.fromPrimitive(type.getPrimitiveType().cast(primitive), this);
    }

    @Override
    public boolean has(NamespacedKey key) { return data().has(key.asString()); }
}
