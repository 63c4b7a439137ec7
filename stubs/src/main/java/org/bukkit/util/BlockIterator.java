// Stand-in for the Bukkit API's org.bukkit.util.BlockIterator (only what the Nations plug-in calls).
package org.bukkit.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

public class BlockIterator implements Iterator<Block> {
	private final Iterator<Block> blocks;

	/** The blocks along the entity's line of sight from its eyes, nearest first, up to maxDistance blocks away. */
	public BlockIterator(LivingEntity entity, int maxDistance) {
		Location eye = entity.getEyeLocation();
		Vector d = eye.getDirection();
		List<Block> list = new ArrayList<>();
		// A maxDistance of 0 gives only the eye's block here; Bukkit treats 0 as no limit.
		for (double t = 0; t <= maxDistance; t += 0.05) {
			Block b = new Location(eye.getWorld(), eye.getX() + d.getX() * t, eye.getY() + d.getY() * t, eye.getZ() + d.getZ() * t).getBlock();
			if (list.isEmpty() || !list.get(list.size() - 1).equals(b)) {
				list.add(b);
			}
		}
		blocks = list.iterator();
	}

	@Override
	public boolean hasNext() {
		return blocks.hasNext();
	}

	@Override
	public Block next() {
		return blocks.next();
	}
}
