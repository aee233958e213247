// Stand-in for Paper's org.bukkit.craftbukkit.inventory.CraftItemStack: not the real class. A Bukkit
// stack over a Minecraft stack: a mirror shares it, the copies do not.
package org.bukkit.craftbukkit.inventory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import io.papermc.paper.datacomponent.DataComponentType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.DataComponentValue;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.gson.GsonDataComponentValue;
import net.minecraft.resources.ResourceLocation;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.jetbrains.annotations.Nullable;

public final class CraftItemStack extends ItemStack {
    private static final GsonComponentSerializer GSON = GsonComponentSerializer.gson();
    private static final String CUSTOM_NAME = "minecraft:custom_name", ITEM_NAME = "minecraft:item_name", LORE = "minecraft:lore";
    private final net.minecraft.world.item.ItemStack handle;

    private CraftItemStack(net.minecraft.world.item.ItemStack handle) { this.handle = handle; }

    public static CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack stack) { return new CraftItemStack(stack); }

    /** A copy of the stack's Minecraft stack; null gives an empty stack. */
    public static net.minecraft.world.item.ItemStack asNMSCopy(@Nullable ItemStack stack) {
        return (stack == null ? net.minecraft.world.item.ItemStack.EMPTY : ((CraftItemStack) stack).handle).copy();
    }

    public static List<net.minecraft.world.item.ItemStack> asNMSCopy(List<? extends ItemStack> stacks) {
        return stacks.stream().map(CraftItemStack::asNMSCopy).toList();
    }

    @Override
    public Material getType() {
        ResourceLocation id = handle.getItemHolder().id();
        return Material.of(new NamespacedKey(id.getNamespace(), id.getPath()));
    }

    @Override public int getAmount() { return handle.getCount(); }
    @Override public void setAmount(int amount) { handle.setCount(amount); }
    @Override public boolean isEmpty() { return handle.isEmpty(); }
    @Override public CraftItemStack clone() { return new CraftItemStack(handle.copy()); }

    @Override
    public Component displayName() {
        Map<Key, DataComponentValue> components = new LinkedHashMap<>();
        handle.getComponents().map().forEach((id, value) -> components.put(Key.key(id), GsonDataComponentValue.gsonDataComponentValue(value)));
        return Component.translatable("chat.square_brackets", "[%s]", effectiveName())
                .hoverEvent(HoverEvent.showItem(Key.key(handle.getItemHolder().id().toString()), getAmount(), components));
    }

    @Override
    public Component effectiveName() {
        JsonElement custom = handle.get(CUSTOM_NAME), name = handle.get(ITEM_NAME);
        if (custom != null) return GSON.deserializeFromTree(custom).decorationIfAbsent(TextDecoration.ITALIC, TextDecoration.State.TRUE);
        if (name != null) return GSON.deserializeFromTree(name);
        ResourceLocation id = handle.getItemHolder().id();
        String words = Arrays.stream(id.getPath().substring(id.getPath().lastIndexOf('/') + 1).split("_"))
                .filter(word -> !word.isEmpty()).map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));
        // The key always starts with "item.", where Minecraft gives block items the block's key,
        // such as block.minecraft.stone. The fallback built above (diamond_sword gives "Diamond
        // Sword") stands in for the client's English text, which the game itself does not attach.
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath().replace('/', '.'), words);
    }

    @Override
    public @Nullable List<Component> lore() {
        JsonElement lore = handle.get(LORE);
        if (lore == null) return null;
        List<Component> lines = new ArrayList<>();
        lore.getAsJsonArray().forEach(line -> lines.add(GSON.deserializeFromTree(line)));
        return lines;
    }

    @Override
    public void lore(@Nullable List<? extends Component> lines) {
        JsonArray lore = new JsonArray();
        if (lines != null) lines.forEach(line -> lore.add(GSON.serializeToTree(line)));
        handle.set(LORE, lore.isEmpty() ? null : lore);
    }

    /**
     * Paper's ItemStack returns a read-only view here and writes only through
     * editPersistentDataContainer; in this stub the container writes straight into the stack's
     * custom data.
     */
    @Override public PersistentDataContainer getPersistentDataContainer() { return new CraftPersistentDataContainer(handle); }

    @Override
    public boolean editPersistentDataContainer(Consumer<PersistentDataContainer> consumer) {
        if (isEmpty()) return false;
        consumer.accept(getPersistentDataContainer());
        return true;
    }

    @Override public @Nullable ItemMeta getItemMeta() { return isEmpty() ? null : new CraftMetaItem(handle.getComponents()); }

    /** The stack's components become those of the meta (none for null). */
    @Override
    public boolean setItemMeta(@Nullable ItemMeta meta) {
        if (isEmpty()) return false;
        handle.getComponents().map().keySet().forEach(id -> handle.set(id, null));
        if (meta != null) handle.applyComponents(((CraftMetaItem) meta).components);
        return true;
    }

    @Override
    public <T> void setData(DataComponentType.Valued<T> type, T value) { handle.set(type.key().asString(), type.toJson().apply(value)); }

    @Override public String toString() { return handle.toString(); }
}
