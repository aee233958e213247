// Stand-in for Paper's com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent: not the real Paper API.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/** A player launches a projectile from an item. */
public class PlayerLaunchProjectileEvent extends PlayerFireworkUseEvent {
    public PlayerLaunchProjectileEvent(@NotNull Player player, @NotNull ItemStack itemStack) {
        super(player, itemStack);
    }
}
