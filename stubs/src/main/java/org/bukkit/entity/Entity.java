// Stand-in for the Bukkit API's org.bukkit.entity.Entity (only what the Nations plug-in calls).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	String getName();

	UUID getUniqueId();

	/** A copy of where the entity is. */
	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	/** The other entities inside the box of these half sizes around this one. */
	List<Entity> getNearbyEntities(double x, double y, double z);
}
