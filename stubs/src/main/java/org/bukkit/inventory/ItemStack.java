// Stand-in for Paper's org.bukkit.inventory.ItemStack: not the real Paper API. The API side; every
// stack is a CraftItemStack over a Minecraft stack.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;
import java.util.List;
import java.util.function.Consumer;
import net.kyori.adventure.text.Component;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.jetbrains.annotations.Nullable;

public abstract class ItemStack {
    public static ItemStack of(Material type) { return of(type, 1); }

    public static ItemStack of(Material type, int amount) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(type.getKey().getNamespace(), type.getKey().getKey());
        return CraftItemStack.asCraftMirror(new net.minecraft.world.item.ItemStack(new Holder(id), amount));
    }

    /** AIR when empty. */
    public abstract Material getType();
    public abstract int getAmount();
    /** 0 (or less) empties the stack. */
    public abstract void setAmount(int amount);
    public abstract boolean isEmpty();
    @Override public abstract ItemStack clone();
    /** "[name]" (chat.square_brackets around effectiveName()) with the item as hover. */
    public abstract Component displayName();
    /** The custom name (italic), else the item name, else the translated item id. */
    public abstract Component effectiveName();
    /** A new, changeable list of the lore lines, or null when there is no lore. */
    public abstract @Nullable List<Component> lore();
    /** null or an empty list removes the lore. */
    public abstract void lore(@Nullable List<? extends Component> lines);
    /** The stack's persistent data (kept in its minecraft:custom_data component); live. */
    public abstract PersistentDataContainer getPersistentDataContainer();
    /** false (and no edit) for an empty stack. */
    public abstract boolean editPersistentDataContainer(Consumer<PersistentDataContainer> consumer);
    /** A copy, or null for an empty stack. */
    public abstract @Nullable ItemMeta getItemMeta();
    public abstract boolean setItemMeta(@Nullable ItemMeta meta);
    public abstract <T> void setData(DataComponentType.Valued<T> type, T value);
    /** The JSON form {"id", "count", "components"}. */
    @Override public abstract String toString();
}
