// Stand-in for Paper's org.bukkit.plugin.Plugin: not the real Paper API.
package org.bukkit.plugin;

import java.nio.file.Path;
import org.bukkit.Server;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public interface Plugin {
    /** The name from plugin.yml. */
    @NotNull String getName();
    @NotNull Server getServer();
    /** The data folder plugins/&lt;name&gt;/ (not created by the server). */
    @NotNull Path getDataPath();
    @NotNull Logger getSLF4JLogger();
    boolean isEnabled();
}
