// Stand-in for Paper's org.bukkit.inventory.meta.ItemMeta: not the real Paper API. A detached copy of
// a stack's data; ItemStack.setItemMeta writes it back.
package org.bukkit.inventory.meta;

public interface ItemMeta {
    void setUnbreakable(boolean unbreakable);
}
