// Stand-in for Paper's io.papermc.paper.event.player.PlayerInventorySlotChangeEvent: not the real Paper API.
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/** A slot of a player's inventory has changed; the new stack is a copy. */
public class PlayerInventorySlotChangeEvent extends PlayerEvent {
    private final ItemStack newItemStack;

    public PlayerInventorySlotChangeEvent(@NotNull Player player, @NotNull ItemStack newItemStack) {
        super(player);
        this.newItemStack = newItemStack;
    }

    public @NotNull ItemStack getNewItemStack() { return newItemStack; }
}
