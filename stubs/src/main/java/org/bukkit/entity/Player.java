// Stand-in for Paper's org.bukkit.entity.Player: not the real Paper API.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import org.bukkit.OfflinePlayer;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public interface Player extends Entity, OfflinePlayer {
    @Override @NotNull String getName();
    @NotNull Component displayName();
    @NotNull PlayerInventory getInventory();
    @NotNull AdvancementProgress getAdvancementProgress(@NotNull Advancement advancement);
    /** Sends on a channel the plugin registered as outgoing; otherwise IllegalArgumentException. */
    void sendPluginMessage(@NotNull Plugin source, @NotNull String channel, byte @NotNull [] message);
}
