/*
 * Contract for a speedrun difficulty: a namespaced key, a displayable description, and an apply
 * step run for a player against a speedrun record. Only Difficulty implements it.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public sealed interface Goal permits Difficulty {
    @NotNull GoalRegistry registry = GoalRegistry.INSTANCE;

    @NotNull NamespacedKey getKey();
    @NotNull Component getDescription();
    void apply(@NotNull Player player, @NotNull SpeedrunRecord record);
}
