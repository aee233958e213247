// Stand-in for Paper's org.bukkit.event.player.PlayerAdvancementDoneEvent: not the real Paper API.
package org.bukkit.event.player;

import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/** A player has just earned an advancement. */
public class PlayerAdvancementDoneEvent extends PlayerEvent {
    private final Advancement advancement;

    public PlayerAdvancementDoneEvent(@NotNull Player player, @NotNull Advancement advancement) {
        super(player);
        this.advancement = advancement;
    }

    public @NotNull Advancement getAdvancement() { return advancement; }
}
