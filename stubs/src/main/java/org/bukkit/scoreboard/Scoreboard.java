// Stand-in for the Bukkit API's org.bukkit.scoreboard.Scoreboard (only what the Nations plug-in and the host call).
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Scoreboard {
	final Map<String, Team> teams = new LinkedHashMap<>();
	final Map<DisplaySlot, Objective> slots = new EnumMap<>(DisplaySlot.class);
	private final Map<String, Objective> objectives = new LinkedHashMap<>();

	Scoreboard() {
	}

	/** The team of that name, or null. */
	public Team getTeam(String name) {
		return teams.get(name);
	}

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		}
		Team team = new Team(this);
		teams.put(name, team);
		return team;
	}

	/** The team that holds the player's name, or null. */
	public Team getPlayerTeam(OfflinePlayer player) {
		for (Team team : teams.values()) {
			if (team.hasEntry(player.getName())) {
				return team;
			}
		}
		return null;
	}

	public Objective registerNewObjective(String name, String criteria, String displayName) {
		if (objectives.containsKey(name)) {
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		}
		// The criteria is ignored here; Bukkit keeps it on the objective.
		Objective objective = new Objective(this, displayName);
		objectives.put(name, objective);
		return objective;
	}

	/** The objective shown in that slot, or null. */
	public Objective getObjective(DisplaySlot slot) {
		return slots.get(slot);
	}

	/** Every entry that has a score on some objective. */
	public Set<String> getEntries() {
		Set<String> entries = new LinkedHashSet<>();
		objectives.values().forEach(o -> entries.addAll(o.scores.keySet()));
		return entries;
	}
}
