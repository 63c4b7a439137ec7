// Stand-in for the Bukkit API's org.bukkit.entity.Player (only what the Nations plug-in calls).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends LivingEntity, OfflinePlayer, CommandSender {
	String getDisplayName();

	String getPlayerListName();

	void setPlayerListName(String name);

	boolean isSneaking();

	void setSneaking(boolean sneak);

	PlayerInventory getInventory();

	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

	void playSound(Location location, Sound sound, float volume, float pitch);

	/** This player stops seeing the other one. */
	void hidePlayer(Plugin plugin, Player player);

	void showPlayer(Plugin plugin, Player player);

	Scoreboard getScoreboard();

	void setScoreboard(Scoreboard scoreboard);
}
