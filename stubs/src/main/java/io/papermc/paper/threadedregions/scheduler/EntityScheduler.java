// Stand-in for Paper's EntityScheduler (stubs/, see README); not Paper's code.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public class EntityScheduler {

    /** Runs the task at once: the stand-in has no ticks. */
    public ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        ScheduledTask scheduled = new ScheduledTask() {
        };
        task.accept(scheduled);
        return scheduled;
    }
}
