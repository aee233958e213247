// Stand-in for Paper's org.bukkit.craftbukkit.inventory.CraftMetaItem: not the real class. A detached
// copy of a stack's components.
package org.bukkit.craftbukkit.inventory;

import com.google.gson.JsonObject;
import net.minecraft.core.component.DataComponentMap;
import org.bukkit.inventory.meta.ItemMeta;

final class CraftMetaItem implements ItemMeta {
    DataComponentMap components;

    CraftMetaItem(DataComponentMap components) { this.components = components; }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        components = components.with("minecraft:unbreakable", unbreakable ? new JsonObject() : null);
    }
}
