// Stand-in for Paper's com.destroystokyo.paper.event.player.PlayerElytraBoostEvent: not the real Paper API.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/** A gliding player boosts with a firework. */
public class PlayerElytraBoostEvent extends PlayerFireworkUseEvent {
    public PlayerElytraBoostEvent(@NotNull Player player, @NotNull ItemStack itemStack) {
        super(player, itemStack);
    }
}
