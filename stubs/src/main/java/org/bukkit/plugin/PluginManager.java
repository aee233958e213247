// Stand-in for Paper's org.bukkit.plugin.PluginManager: not the real Paper API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;

/** Event dispatch: each @EventHandler method gets the events of its parameter type (and subtypes). */
public final class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, Class<?> type) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(@NotNull Listener listener, @NotNull Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            method.setAccessible(true);
            handlers.add(new Handler(plugin, listener, method, method.getParameterTypes()[0]));
        }
    }

    /** Runs the handlers of enabled plug-ins in registration order; a failing handler is logged. */
    public void callEvent(@NotNull Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.plugin.isEnabled() || !handler.type.isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                handler.plugin.getSLF4JLogger().error("Could not pass event {} to {}", event.getClass().getSimpleName(),
                        handler.plugin.getName(), e instanceof InvocationTargetException ite ? ite.getCause() : e);
            }
        }
    }
}
