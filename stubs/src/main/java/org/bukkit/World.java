// Stand-in for the Bukkit API's org.bukkit.World (only what the Nations plug-in calls).
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
	String getName();

	Chunk getChunkAt(int x, int z);

	Block getBlockAt(int x, int y, int z);

	List<Entity> getEntities();

	void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
