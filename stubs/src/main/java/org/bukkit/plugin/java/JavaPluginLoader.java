// Stand-in for Paper's plug-in loading (org.bukkit.plugin.java.JavaPluginLoader): not the real Paper server.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;
import org.bukkit.Server;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {
    private static final Logger LOG = LoggerFactory.getLogger("Server");

    private JavaPluginLoader() {
    }

    /**
     * Loads the plug-ins at source (a jar, a folder of jars, or a classes folder holding plugin.yml): each through
     * the name and main class of its plugin.yml, in its own parent-first class loader, with the data folder
     * pluginsDir/&lt;name&gt;; then calls onLoad. A plug-in that fails to load is logged and left out.
     */
    public static @NotNull List<JavaPlugin> load(@NotNull Server server, @NotNull Path source, @NotNull Path pluginsDir)
            throws IOException {
        List<Path> sources = List.of(source);
        if (Files.isDirectory(source) && !Files.exists(source.resolve("plugin.yml"))) {
            try (Stream<Path> files = Files.list(source)) {
                sources = files.filter(p -> p.toString().endsWith(".jar")).sorted().toList();
            }
        }
        List<JavaPlugin> plugins = new ArrayList<>();
        for (Path path : sources) {
            try {
                URLClassLoader loader = new URLClassLoader(new URL[]{path.toUri().toURL()}, JavaPluginLoader.class.getClassLoader());
                URL descriptor = Objects.requireNonNull(loader.findResource("plugin.yml"), "no plugin.yml");
                Map<String, Object> yml;
                try (InputStream in = descriptor.openStream()) {
                    yml = new Yaml().load(in);
                }
                String name = Objects.requireNonNull(yml.get("name"), "plugin.yml has no name").toString();
                String main = Objects.requireNonNull(yml.get("main"), "plugin.yml has no main").toString();
                JavaPlugin plugin = Class.forName(main, true, loader).asSubclass(JavaPlugin.class)
                        .getDeclaredConstructor().newInstance();
                plugin.init(server, name, pluginsDir.resolve(name));
                LOG.info("Loading {} {}", name, yml.get("version"));
                plugin.onLoad();
                plugins.add(plugin);
            } catch (Throwable t) {
                LOG.error("Could not load plug-in {}", path, t);
            }
        }
        return plugins;
    }

    /** Calls onEnable; a plug-in whose onEnable throws is logged and disabled again. */
    public static void enable(@NotNull JavaPlugin plugin) {
        LOG.info("Enabling {}", plugin.getName());
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            LOG.error("Error occurred while enabling {}", plugin.getName(), t);
            disable(plugin);
        }
    }

    /** Calls onDisable once (a throwing onDisable is logged); a disabled plug-in gets no more events or ticks. */
    public static void disable(@NotNull JavaPlugin plugin) {
        if (!plugin.isEnabled()) return;
        LOG.info("Disabling {}", plugin.getName());
        plugin.setEnabled(false);
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            LOG.error("Error occurred while disabling {}", plugin.getName(), t);
        }
    }
}
