// Stand-in for Paper's org.bukkit.advancement.AdvancementProgress: not the real Paper API.
package org.bukkit.advancement;

/** One player's progress on one advancement. */
public interface AdvancementProgress {
    boolean isDone();
}
