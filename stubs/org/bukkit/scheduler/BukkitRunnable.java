// Stand-in for Paper's org.bukkit.scheduler.BukkitRunnable: a task that the stand-in server's clock runs.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, period);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
