// Stand-in for the Bukkit API's org.bukkit.Sound (only what the Nations plug-in calls).
package org.bukkit;

public enum Sound {
	BLOCK_END_PORTAL_SPAWN
}
