// Stand-in for Paper's io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler: not the real Paper API.
package io.papermc.paper.plugin.lifecycle.event.handler;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface LifecycleEventHandler<E extends LifecycleEvent> {
    void run(@NotNull E event);
}
