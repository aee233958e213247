// Stand-in for Paper's org.bukkit.inventory.PlayerInventory: not the real Paper API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.ListIterator;
import org.jetbrains.annotations.NotNull;

/** The player's slots; iteration walks every slot, empty ones as null. */
public interface PlayerInventory extends Iterable<ItemStack> {
    /** Puts the stacks into free slots; returns what did not fit by argument index. */
    @NotNull HashMap<Integer, ItemStack> addItem(@NotNull ItemStack... items);
    @NotNull ItemStack @NotNull [] getContents();
    @Override @NotNull ListIterator<ItemStack> iterator();
}
