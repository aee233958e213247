// Stand-in helper (not in Paper): what the stand-in's two firework events share.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/** A player uses a firework rocket; one is used up unless a listener says not to. */
public abstract class PlayerFireworkUseEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private boolean consume = true;

    protected PlayerFireworkUseEvent(@NotNull Player player, @NotNull ItemStack itemStack) {
        super(player);
        this.itemStack = itemStack;
    }

    public @NotNull ItemStack getItemStack() { return itemStack; }
    public boolean shouldConsume() { return consume; }
    public void setShouldConsume(boolean shouldConsume) { consume = shouldConsume; }
}
