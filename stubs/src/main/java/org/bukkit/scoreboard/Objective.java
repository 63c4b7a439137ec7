// Stand-in for the Bukkit API's org.bukkit.scoreboard.Objective (only what the Nations plug-in and the host call).
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	final Map<String, Integer> scores = new LinkedHashMap<>();
	private final Scoreboard scoreboard;
	private final String displayName;

	Objective(Scoreboard scoreboard, String displayName) {
		this.scoreboard = scoreboard;
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** Shows this objective in the slot (null: in none), in place of the one shown there before. */
	public void setDisplaySlot(DisplaySlot slot) {
		scoreboard.slots.values().remove(this);
		if (slot != null) {
			scoreboard.slots.put(slot, this);
		}
	}

	public Score getScore(String entry) {
		return new Score(this, entry);
	}
}
