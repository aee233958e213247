// Stand-in for Paper's io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager: not the real Paper API.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/** One plug-in's life-cycle event handlers. */
public final class LifecycleEventManager {
    private final Plugin owner;
    private final Map<LifecycleEventType<?>, List<LifecycleEventHandler<?>>> handlers = new HashMap<>();

    public LifecycleEventManager(@NotNull Plugin owner) {
        this.owner = owner;
    }

    public <E extends LifecycleEvent> void registerEventHandler(@NotNull LifecycleEventType<E> type,
                                                                @NotNull LifecycleEventHandler<? super E> handler) {
        handlers.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
    }

    /** The server runs the owner's handlers of this type (when the owner is enabled); a failing one is logged. */
    @SuppressWarnings("unchecked")
    public <E extends LifecycleEvent> void callEvent(@NotNull LifecycleEventType<E> type, @NotNull E event) {
        if (!owner.isEnabled()) return;
        for (LifecycleEventHandler<?> handler : List.copyOf(handlers.getOrDefault(type, List.of()))) {
            try {
                ((LifecycleEventHandler<E>) handler).run(event);
            } catch (Throwable t) {
                owner.getSLF4JLogger().error("Could not run the {} handler of {}", type.name(), owner.getName(), t);
            }
        }
    }
}
