// Stand-in for Paper's io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType: not the real Paper API.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;

/** A kind of life-cycle event, whose events are E. */
public record LifecycleEventType<E extends LifecycleEvent>(String name) {
}
