// Stand-in for Paper's org.bukkit.event.player.PlayerEvent: not the real Paper API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.jetbrains.annotations.NotNull;

public abstract class PlayerEvent extends Event {
    private final Player player;

    protected PlayerEvent(@NotNull Player player) {
        this.player = player;
    }

    public final @NotNull Player getPlayer() { return player; }
}
