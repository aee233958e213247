// Stand-in for Paper's org.bukkit.plugin.java.JavaPlugin: not the real Paper API.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import java.nio.file.Path;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A plug-in's main class; JavaPluginLoader constructs it and calls onLoad, onEnable and onDisable. */
public abstract class JavaPlugin implements Plugin {
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager(this);
    private Server server;
    private String name;
    private Path dataPath;
    private Logger logger;
    private boolean enabled;

    final void init(Server server, String name, Path dataPath) {
        this.server = server;
        this.name = name;
        this.dataPath = dataPath;
        this.logger = LoggerFactory.getLogger(name);
    }

    /**
     * Only sets the flag in this stub, unlike Bukkit, whose setEnabled also calls onEnable or
     * onDisable when the state changes; JavaPluginLoader makes those calls here.
     */
    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override public final @NotNull String getName() { return name; }
    @Override public final @NotNull Server getServer() { return server; }
    @Override public final @NotNull Path getDataPath() { return dataPath; }
    @Override public final @NotNull Logger getSLF4JLogger() { return logger; }
    @Override public final boolean isEnabled() { return enabled; }
    public final @NotNull LifecycleEventManager getLifecycleManager() { return lifecycleManager; }
}
