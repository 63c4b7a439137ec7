// Stand-in for the Bukkit API's org.bukkit.scoreboard.Team (only what the Nations plug-in calls).
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {
	private final Scoreboard scoreboard;
	private final Set<String> entries = new HashSet<>();

	Team(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	/** Adds the entry, taking it off any other team of the scoreboard. */
	public void addEntry(String entry) {
		scoreboard.teams.values().forEach(t -> t.entries.remove(entry));
		entries.add(entry);
	}

	public boolean removePlayer(OfflinePlayer player) {
		return entries.remove(player.getName());
	}

	public boolean hasEntry(String entry) {
		return entries.contains(entry);
	}
}
