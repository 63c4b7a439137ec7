// Stand-in for the Bukkit API's org.bukkit.scoreboard.ScoreboardManager (only what the Nations plug-in calls).
package org.bukkit.scoreboard;

public class ScoreboardManager {
	private final Scoreboard main = new Scoreboard();

	/** The scoreboard players have until they are given another. */
	public Scoreboard getMainScoreboard() {
		return main;
	}

	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
