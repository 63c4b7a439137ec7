/*
 * Keeps nation data in static maps, so every instance, and classes that reach the maps directly,
 * share one copy. updateAllNationValues rebuilds the data from the YAML managers and the database,
 * and deleteAllNationValues drops one nation. The put and get methods each wrap a single map call,
 * and the counting helpers scan the maps to give the chunk and member totals used by the claim
 * limit.
 */
package me.ZenroTro.Nations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;

public class FastDataAccess {

	/**
	 * Map values are the lists the callers passed in, stored without copying.
	 */
	public static HashMap<String, List<String>> nationleaders = new HashMap<String, List<String>>();
	/**
	 * A player missing from this map has no nation as far as the land listeners are concerned.
	 */
	public static HashMap<UUID, String> playernation = new HashMap<UUID, String>();
	public static HashMap<String, List<String>> nationofficers = new HashMap<String, List<String>>();
	public static HashMap<String, List<String>> nationmembers = new HashMap<String, List<String>>();
	public static HashMap<String, List<String>> nationallies = new HashMap<String, List<String>>();
	public static HashMap<String, List<String>> nationenemies = new HashMap<String, List<String>>();
	/**
	 * Owning nation for each claimed chunk; an unclaimed chunk has no entry.
	 */
	public static HashMap<Chunk, String> nationchunks = new HashMap<Chunk, String>();

	public String getPlayerNation(UUID p) {
		return playernation.get(p);
	}

	public List<String> getNationLeaders(String nation) {
		return nationleaders.get(nation);
	}

	public List<String> getNationOfficers(String nation) {
		return nationofficers.get(nation);
	}

	public List<String> getNationMembers(String nation) {
		return nationmembers.get(nation);
	}

	public List<String> getNationAllies(String nation) {
		return nationallies.get(nation);
	}

	public List<String> getNationEnemies(String nation) {
		return nationenemies.get(nation);
	}

	public String getNationChunks(Chunk chunks) {
		return nationchunks.get(chunks);	
	}

	public void putPlayerNation(UUID p, String nation) {
		playernation.put(p, nation);
	}

	public void putNationLeaders(String nation, List<String> leaders) {
		nationleaders.put(nation, leaders);
	}

	public void putNationOfficers(String nation, List<String> officers) {
		nationofficers.put(nation, officers);
	}

	public void putNationMembers(String nation, List<String> members) {
		nationmembers.put(nation, members);
	}

	public void putNationAllies(String nation, List<String> allies) {
		nationallies.put(nation, allies);
	}

	public void putNationEnemies(String nation, List<String> enemies) {
		nationenemies.put(nation, enemies);
	}

	/**
	 * The arguments come nation first, but the map is keyed by chunk; storing a chunk again
	 * replaces its earlier owner.
	 */
	public void putNationChunks(String nation, Chunk chunks) {
		nationchunks.put(chunks, nation);
	}

	/**
	 * Player-to-nation entries are left unchanged; only the per-nation lists and chunk ownership
	 * are written.
	 */
	public void putAllNationValues(String nation, List<String> leaders, List<String> officers, List<String> members,
			List<Chunk> chunks, List<String> allies, List<String> enemies) {

		putNationLeaders(nation, leaders);
		putNationOfficers(nation, officers);
		putNationMembers(nation, members);
		putNationAllies(nation, allies);
		putNationEnemies(nation, enemies);

		for(Chunk chun : chunks) {
			putNationChunks(nation, chun);
		}
	}

	/**
	 * Scans every claimed chunk on each call and matches names ignoring case, unlike ClaimedLand's
	 * case-sensitive ownership check. With chunks owned by "Rome", "rome" and "Gaul",
	 * countChunks("ROME") returns 2.
	 */
	public Integer countChunks(String nation) {
		List<String> nations = new ArrayList<String>(nationchunks.values());
		Integer count = 0;

		for(String n : nations) {
			if(n.equalsIgnoreCase(nation)) {
				count = count + 1;
			}
		}

		return count;
	}

	public Integer countMembers(String nation) {
		Integer count = 0;
		Integer leaders = 0;
		Integer officers = 0;
		Integer members = 0;

		// A missing or null list counts as 0, so a deleted or unknown nation has 0 members.
		leaders = nationleaders.get(nation) != null ? nationleaders.get(nation).size() : 0;
		officers = nationofficers.get(nation) != null ? nationofficers.get(nation).size() : 0;
		members = nationmembers.get(nation) != null ? nationmembers.get(nation).size() : 0;

		count = members + leaders + officers;

		return count;
	}

	/**
	 * Only the chunk map is cleared first. Lists for nations that are no longer listed stay in
	 * place, and playernation is not touched. Chunks are resolved in the world named "world".
	 */
	public void updateAllNationValues(NationManager nation, DataManager data, UserManager user, Database db) {
		nationchunks.clear();

		for(String nations : nation.getNation().getStringList("Nations")) {
			putNationLeaders(nations, data.getNation().getStringList("Nation." + nations + ".Leader"));
			putNationOfficers(nations, data.getNation().getStringList("Nation." + nations + ".Officer"));
			putNationMembers(nations, data.getNation().getStringList("Nation." + nations + ".Member"));
			putNationAllies(nations, data.getNation().getStringList("Nation." + nations + ".Ally"));
			putNationEnemies(nations, db.getEnemy(nations));

			// The i-th X and the i-th Z for a nation make up one chunk, so both queries must
			// return rows in the same order.
			for(int i = 0; i < db.getChunkX(nations).size(); i++) {
				this.putNationChunks(nations, Bukkit.getServer().getWorld("world").getChunkAt(db.getChunkX(nations).get(i), db.getChunkZ(nations).get(i)));
			}
		}
	}

	/**
	 * Keys stay in the maps with null values, so the getters return null for this nation
	 * afterwards; the nation's players lose their cached nation and its chunks their owner.
	 */
	public void deleteAllNationValues(String nations, NationManager nation, DataManager data, UserManager user) {
		// Removing through the values view deletes each matching entry, matching the nation name
		// case-sensitively.
		playernation.values().removeIf(nations::equals);
		putNationLeaders(nations, null);
		putNationOfficers(nations, null);
		putNationMembers(nations, null);
		nationchunks.values().removeIf(nations::equals);
		putNationAllies(nations, null);
		putNationEnemies(nations, null);
	}

}
