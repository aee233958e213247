// Stand-in for Paper's io.papermc.paper.plugin.lifecycle.event.LifecycleEvent: not the real Paper API.
package io.papermc.paper.plugin.lifecycle.event;

/** An event of the server's life cycle, handled through a plug-in's LifecycleEventManager. */
public interface LifecycleEvent {
}
