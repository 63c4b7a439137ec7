// Stand-in for the Bukkit API's org.bukkit.scoreboard.Score (only what the Nations plug-in and the host call).
package org.bukkit.scoreboard;

public class Score {
	private final Objective objective;
	private final String entry;

	Score(Objective objective, String entry) {
		this.objective = objective;
		this.entry = entry;
	}

	public String getEntry() {
		return entry;
	}

	public int getScore() {
		return objective.scores.getOrDefault(entry, 0);
	}

	public void setScore(int score) {
		objective.scores.put(entry, score);
	}

	public boolean isScoreSet() {
		return objective.scores.containsKey(entry);
	}
}
