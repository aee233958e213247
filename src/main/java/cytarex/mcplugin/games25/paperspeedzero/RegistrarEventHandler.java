/*
 * Receives Paper lifecycle events and hands each one, as a reloadable registrar event, to
 * Main.handleCommandsEvent together with the Main instance given at construction.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;

final class RegistrarEventHandler
        implements LifecycleEventHandler {
    final Main plugin;

    RegistrarEventHandler(Main main) {
        super();
        plugin = main;
    }

    public final void handleRegistrarEvent(ReloadableRegistrarEvent event) {
        Intrinsics.checkNotNullParameter(event, "p0");
        Main.handleCommandsEvent(plugin, event);
    }

    @Override
    public void run(LifecycleEvent event) {
        // A non-registrar event here fails the cast with ClassCastException.
        handleRegistrarEvent((ReloadableRegistrarEvent) event);
    }
}
