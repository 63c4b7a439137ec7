// Stand-in for the Bukkit API's org.bukkit.Particle (only what the Nations plug-in calls).
package org.bukkit;

public enum Particle {
	SMOKE_LARGE
}
