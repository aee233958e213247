/*
 * Gives access to the running plugin instance and the shared Gson object. getPlugin throws
 * IllegalStateException when Main has no instance, rather than returning null.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.Gson;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public final class PluginAccess {
    private PluginAccess() {
    }

    public PluginAccess(DefaultConstructorMarker marker) {
        this();
    }

    @NotNull
    public final Main getPlugin() {
        var main = Main.getInstance();
        return Optional.ofNullable(main)
                .orElseThrow(() -> new IllegalStateException("Plugin"));
    }

    @NotNull
    public final Gson getGson() {
        return Main.getGson();
    }
}
