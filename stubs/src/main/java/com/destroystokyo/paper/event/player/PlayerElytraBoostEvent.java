// Stand-in for Paper's com.destroystokyo.paper.event.player.PlayerElytraBoostEvent: not the real Paper API.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/** A gliding player boosts with a firework; one is used up unless a listener says not to. */
public class PlayerElytraBoostEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private boolean consume = true;

    public PlayerElytraBoostEvent(@NotNull Player player, @NotNull ItemStack itemStack) {
        super(player);
        this.itemStack = itemStack;
    }

    public @NotNull ItemStack getItemStack() { return itemStack; }
    public boolean shouldConsume() { return consume; }
    public void setShouldConsume(boolean shouldConsume) { consume = shouldConsume; }
}
