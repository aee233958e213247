// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: not the real class. An item, a count
// and data components; JSON form {"id": "ns:path", "count": n, "components": {...}}.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    private static final Holder AIR = new Holder(ResourceLocation.withDefaultNamespace("air"));
    public static final ItemStack EMPTY = new ItemStack(AIR, 0);
    /** Rejects air, a count outside 1..99 and unknown or malformed components. */
    public static final Codec<ItemStack> STRICT_CODEC = Codec.of(ItemStack::read, (ops, stack) -> {
        if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
        return stack.toJson();
    });
    /** VarInt count, the item id, the components as JSON text; an empty stack is refused. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = (buf, stack) -> {
        if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
        // Unlike Minecraft, which sends the item as a numeric registry id and the components as a
        // binary patch, this stub writes the item id and the components as UTF-8 JSON text.
        ByteBufCodecs.VAR_INT.encode(buf, stack.count);
        ByteBufCodecs.STRING_UTF8.encode(buf, stack.item.id().toString());
        ByteBufCodecs.STRING_UTF8.encode(buf, stack.components.toJson().toString());
    };

    private final Holder item;
    private int count;
    private DataComponentMap components = DataComponentMap.EMPTY;

    public ItemStack(Holder item) { this(item, 1); }
    public ItemStack(Holder item, int count) {
        this.item = item;
        this.count = count;
    }

    private static ItemStack read(DynamicOps<?> ops, JsonElement json) {
        if (!json.isJsonObject()) throw new IllegalArgumentException("Not a JSON object: " + json);
        JsonObject object = json.getAsJsonObject();
        if (!object.has("id")) throw new IllegalArgumentException("No key id in " + json);
        Holder item = new Holder(ResourceLocation.parse(Codec.STRING.read(ops, object.get("id"))));
        if (item.equals(AIR)) throw new IllegalArgumentException("Item must not be minecraft:air");
        int count = object.has("count") ? Codec.INT.read(ops, object.get("count")) : 1;
        if (count < 1 || count > 99) throw new IllegalArgumentException("Value " + count + " outside of range [1:99]");
        ItemStack stack = new ItemStack(item, count);
        if (object.has("components")) stack.components = DataComponentMap.parse(object.get("components"));
        return stack;
    }

    public Holder getItemHolder() { return isEmpty() ? AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public boolean isEmpty() { return item.equals(AIR) || count <= 0; }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components = components;
        return copy;
    }

    /**
     * Unlike Minecraft, where a stack's component map also holds the item's default components,
     * this stub's map holds only the components set on the stack, so get returns null for an item
     * default.
     */
    public DataComponentMap getComponents() { return components; }
    /** Sets every component of the map. */
    public void applyComponents(DataComponentMap map) { components = DataComponentMap.composite(components, map); }
    public @Nullable JsonElement get(String component) { return components.map().get(component); }
    /** Sets the component's stored JSON value; null removes it. */
    public void set(String component, @Nullable JsonElement value) { components = components.with(component, value); }

    public CraftItemStack asBukkitMirror() { return CraftItemStack.asCraftMirror(this); }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("id", getItemHolder().id().toString());
        json.addProperty("count", getCount());
        if (!isEmpty() && !components.map().isEmpty()) json.add("components", components.toJson());
        return json;
    }

    @Override public String toString() { return toJson().toString(); }
}
