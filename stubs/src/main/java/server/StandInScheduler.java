// Stand-in for the server's org.bukkit.scheduler.BukkitScheduler: sync tasks run by ticks inside `wait`, async ones on threads.
package server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class StandInScheduler implements BukkitScheduler {
	private final class Task implements BukkitTask {
		private final int id = nextId++;
		private final Runnable runnable;
		private long due;
		/** Ticks between runs; 0 for a task that runs once. */
		private final long period;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}

		@Override
		public void cancel() {
			cancelTask(id);
		}
	}

	/** The waiting sync tasks, in the order they were made. */
	private final List<Task> tasks = new ArrayList<>();
	private final List<Thread> threads = new ArrayList<>();
	private long tick;
	private int nextId = 1;

	/** A delay below 1 means the next tick. */
	private synchronized Task add(Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, tick + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	/**
	 * The plugin argument is ignored here; Bukkit rejects a null or disabled plugin.
	 */
	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return add(task, delay, 0).id;
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(task, delay, Math.max(1, period)).id;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return add(task, 0, 0);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(task, delay, 0);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return add(task, delay, Math.max(1, period));
	}

	@Override
	public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		Thread thread = new Thread(() -> run(task));
		thread.setDaemon(true);
		threads.add(thread);
		thread.start();
		return new Task(task, -1, 0);
	}

	@Override
	public synchronized void cancelTask(int taskId) {
		tasks.removeIf(t -> t.id == taskId);
	}

	/** One tick: runs the sync tasks due now, in the order they were made. */
	void tick() {
		List<Task> due;
		synchronized (this) {
			tick++;
			due = tasks.stream().filter(t -> t.due <= tick).toList();
		}
		for (Task task : due) {
			synchronized (this) {
				if (!tasks.contains(task)) {
					continue;
				}
				if (task.period > 0) {
					task.due += task.period;
				} else {
					tasks.remove(task);
				}
			}
			run(task.runnable);
		}
	}

	private static void run(Runnable task) {
		try {
			task.run();
		} catch (Throwable e) {
			ConsoleHost.error(e);
		}
	}

	/** Waits, at most that long in all, for the async tasks still running. */
	void awaitAsync(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		List<Thread> running;
		synchronized (this) {
			running = new ArrayList<>(threads);
		}
		for (Thread thread : running) {
			thread.join(Math.max(1, end - System.currentTimeMillis()));
		}
	}
}
