// Stand-in for Paper's org.bukkit.event.server.ServerLoadEvent: not the real Paper API.
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.jetbrains.annotations.NotNull;

/** The server has finished starting (or reloading) its plug-ins. */
public class ServerLoadEvent extends Event {
    public enum LoadType { STARTUP }

    private final LoadType type;

    public ServerLoadEvent(@NotNull LoadType type) {
        this.type = type;
    }

    public @NotNull LoadType getType() { return type; }
}
