// Stand-in for Paper's org.bukkit.scheduler.BukkitScheduler: not the real Paper API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/** Tasks run on the server thread, counted in ticks. */
public final class BukkitScheduler {
    private static final class Task {
        final Plugin plugin;
        final Runnable body;
        final long period;
        long next;

        Task(Plugin plugin, Runnable body, long next, long period) {
            this.plugin = plugin;
            this.body = body;
            this.next = next;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    /** First run after delay ticks (at the next tick for 0), then every period ticks. */
    public void runTaskTimer(@NotNull Plugin plugin, @NotNull Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, tick + Math.max(0, delay), Math.max(1, period)));
    }

    /** One server tick: runs the due tasks; tasks of disabled plug-ins are dropped, a failing task is logged. */
    public void mainThreadHeartbeat() {
        tick++;
        tasks.removeIf(t -> !t.plugin.isEnabled());
        for (Task task : List.copyOf(tasks)) {
            if (task.next > tick) continue;
            task.next = tick + task.period;
            try {
                task.body.run();
            } catch (Throwable t) {
                task.plugin.getSLF4JLogger().warn("A task of {} generated an exception", task.plugin.getName(), t);
            }
        }
    }
}
