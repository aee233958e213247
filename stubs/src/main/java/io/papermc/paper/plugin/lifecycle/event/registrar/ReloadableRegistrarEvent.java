// Stand-in for Paper's io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent: not the real Paper API.
package io.papermc.paper.plugin.lifecycle.event.registrar;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;
import org.jetbrains.annotations.NotNull;

/** Fired at start and again on each reload; handlers register into the registrar. */
public interface ReloadableRegistrarEvent<R> extends LifecycleEvent {
    @NotNull R registrar();
}
