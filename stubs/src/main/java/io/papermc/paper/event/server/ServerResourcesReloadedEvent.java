// Stand-in for Paper's io.papermc.paper.event.server.ServerResourcesReloadedEvent: not the real Paper API.
package io.papermc.paper.event.server;

import org.bukkit.event.Event;
import org.jetbrains.annotations.NotNull;

/** The data packs have been reloaded. */
public class ServerResourcesReloadedEvent extends Event {
    public enum Cause { COMMAND }

    private final Cause cause;

    public ServerResourcesReloadedEvent(@NotNull Cause cause) {
        this.cause = cause;
    }

    public @NotNull Cause getCause() { return cause; }
}
