// Stand-in for Bukkit's BukkitScheduler (stubs/, see README); not Paper's code.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    /** Runs the task off the main thread, and waits for it so that the console's output keeps its order. */
    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
