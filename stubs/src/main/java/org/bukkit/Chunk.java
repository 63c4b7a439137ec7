// Stand-in for the Bukkit API's org.bukkit.Chunk (only what the Nations plug-in calls).
package org.bukkit;

public class Chunk {
	private final World world;
	private final int x;
	private final int z;

	/** A world makes one Chunk object per coordinate pair and hands out the same one every time. */
	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	@Override
	public String toString() {
		return "Chunk{world=" + world.getName() + ",x=" + x + ",z=" + z + "}";
	}
}
