// Stand-in for the server's one world (org.bukkit.World): "world", flat, every block air until placed.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

final class StandInWorld implements World {
	private final StandInServer server;
	private final Map<String, Chunk> chunks = new HashMap<>();
	private final Map<String, Block> blocks = new HashMap<>();
	final List<StandInCreature> creatures = new ArrayList<>();

	StandInWorld(StandInServer server) {
		this.server = server;
	}

	@Override
	public String getName() {
		return "world";
	}

	/** The same Chunk object every time for the same coordinates. */
	@Override
	public Chunk getChunkAt(int x, int z) {
		return chunks.computeIfAbsent(x + " " + z, k -> new Chunk(this, x, z));
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(this, x, y, z));
	}

	/** The online players, then the creatures. */
	@Override
	public List<Entity> getEntities() {
		List<Entity> entities = new ArrayList<>(server.online.values());
		entities.addAll(creatures);
		return entities;
	}

	/**
	 * Shows nothing in this stub; Bukkit sends the particles to nearby players.
	 */
	@Override
	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
	}
}
