// Stand-in for Paper's org.bukkit.event.Event: not the real Paper API.
package org.bukkit.event;

/** Something that happened on the server; listeners get it through the plugin manager. */
public abstract class Event {
}
