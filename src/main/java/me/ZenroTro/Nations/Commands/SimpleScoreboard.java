package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A sidebar showing the added lines, top to bottom, under the title.
 */
public class SimpleScoreboard {

	private final Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
	private final String title;
	private final List<String> lines = new ArrayList<String>();

	public SimpleScoreboard(String title) {
		this.title = title;
	}

	public void clear() {
		lines.clear();
	}

	public void add(String line) {
		lines.add(line);
	}

	/**
	 * The first line gets the highest score, so the sidebar keeps the order of add.
	 */
	public void draw() {
		// The name "sidebar" can be registered only once per scoreboard, so draw runs once on each
		// instance.
		Objective objective = scoreboard.registerNewObjective("sidebar", "dummy", title);
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		for (int i = 0; i < lines.size(); i++) {
			// Lines a, b, c get scores 3, 2, 1. Equal lines share one entry and keep the later,
			// lower score.
			objective.getScore(lines.get(i)).setScore(lines.size() - i);
		}
	}

	public void send(Player player) {
		player.setScoreboard(scoreboard);
	}
}
