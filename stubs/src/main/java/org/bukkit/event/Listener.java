// Stand-in for Paper's org.bukkit.event.Listener: not the real Paper API.
package org.bukkit.event;

/** Holds @EventHandler methods, each taking one event. */
public interface Listener {
}
