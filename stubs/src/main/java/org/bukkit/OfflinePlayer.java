// Stand-in for the Bukkit API's org.bukkit.OfflinePlayer (only what the Nations plug-in calls).
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();

	boolean isOnline();

	/** The online player with this UUID, or null. */
	Player getPlayer();

	boolean isOp();
}
