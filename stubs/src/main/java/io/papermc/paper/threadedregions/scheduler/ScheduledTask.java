// Stand-in for Paper's ScheduledTask (stubs/, see README); not Paper's code.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
}
