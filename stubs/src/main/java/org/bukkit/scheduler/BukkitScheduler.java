// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitScheduler (only what the Nations plug-in calls).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Delays and periods are in ticks (20 a second); a delay of 0 means the next tick. */
public interface BukkitScheduler {
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	BukkitTask runTask(Plugin plugin, Runnable task);

	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

	/** Runs the task at once on a thread of its own. */
	BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

	void cancelTask(int taskId);
}
