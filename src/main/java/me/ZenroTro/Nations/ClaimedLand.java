/*
 * Protects chunks claimed by a nation from players outside it, and handles claiming, unclaiming
 * and territory titles as players move. The place, break and bucket handlers all go through
 * onBlockEvent, which compares the chunk's owner in FastDataAccess.nationchunks with the player's
 * nation in FastDataAccess.playernation. The move handler keeps each player's last chunk and last
 * territory so a title shows only when the territory changes. It also reads ClaimLand's claiming
 * and unclaiming flags, writes or deletes chunk rows through the Database, and makes the same
 * change in nationchunks. The container-protection switch and the per-player chunk allowance are
 * read from config once, when the listener is created.
 */
package me.ZenroTro.Nations;

import java.util.HashMap;
import java.util.UUID;

import me.ZenroTro.Nations.Commands.ClaimLand;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Every ownership decision here reads the shared static caches in FastDataAccess instead of
 * querying the database on each event.
 */
public class ClaimedLand implements Listener {

	/**
	 * Database handle that loadDatabase takes from the plugin just before it is used, rather than
	 * one set once.
	 */
	private Database db;

	private FastDataAccess fdb;

	Main pluginstance;
	/**
	 * Found through Bukkit's plugin lookup when the listener is built; the config fields further
	 * down use it, which works because field initializers run in the order they are written.
	 */
	private Main plugin = Main.getPlugin(Main.class);

	public Database getRDatabase() {
		return db;
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		this.loadDatabase();

		Block block = e.getBlockPlaced();
		Player player = e.getPlayer();

		// Cancelling stops the placement; onBlockEvent has already sent the player the owner
		// message.
		if(onBlockEvent(player, block)) {
			e.setCancelled(true);
		}
	}

	/**
	 * Returns true, after messaging the player, when the block's chunk is claimed and the player
	 * has no nation or a different one; unclaimed chunks and the owner's own players give false.
	 * Names are compared with case-sensitive equals, so for a chunk owned by "Rome", a player in
	 * "Gaul" or in "rome" is refused.
	 */
	public Boolean onBlockEvent(Player player, Block block) {

		Chunk dbChunk = block.getLocation().getChunk();

		String playernation = FastDataAccess.playernation.get(player.getUniqueId());

		if(FastDataAccess.nationchunks.get(dbChunk) != null) {
			if(playernation == null || !playernation.equals(FastDataAccess.nationchunks.get(dbChunk))) {
				player.sendMessage(ChatColor.AQUA + "This is the territory of " + ChatColor.RED + FastDataAccess.nationchunks.get(dbChunk) + ChatColor.AQUA + "!");
				return true;
			}
		}
		return false;
	}

	/**
	 * Read once when the listener is created, so changing the config value later has no effect on
	 * this instance.
	 */
	private boolean protect_containers = plugin.getConfig().getBoolean("claiming.protect-containers");

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player player = e.getPlayer();

		// The clicked block's chunk is used, so a click across a chunk border is judged by where
		// the block stands; a click on no block falls back to the player's chunk.
		Chunk dbChunk = e.getClickedBlock() != null ? e.getClickedBlock().getLocation().getChunk() : player.getLocation().getChunk();

		String playernation = FastDataAccess.playernation.get(player.getUniqueId());

		// With container protection off, this handler does nothing, so right-clicking blocks in
		// foreign territory is never stopped here.
		if(protect_containers) {

			if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if(FastDataAccess.nationchunks.get(dbChunk) != null) {
					if(playernation == null || !playernation.equals(FastDataAccess.nationchunks.get(dbChunk))) {
						// Material names are lowercased so they match cases such as "chest" or
						// "blast_furnace"; each listed type cancels the right-click, and any other
						// block leaves the event as it is.
						switch(e.getClickedBlock().getType().name().toLowerCase()) {

							case "dropper": {
								e.setCancelled(true);
								break;
							}
							case "dispenser": {
								e.setCancelled(true);
								break;
							}
							case "chest": {
								e.setCancelled(true);
								break;
							}
							case "trapped_chest": {
								e.setCancelled(true);
								break;
							}
							case "shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "black_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "magenta_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "pink_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "yellow_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "white_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "brown_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "green_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "cyan_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "blue_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "gray_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "red_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "purple_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "orange_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "hopper": {
								e.setCancelled(true);
								break;
							}
							case "hopper_minecart": {
								e.setCancelled(true);
								break;
							}
							case "chest_minecart": {
								e.setCancelled(true);
								break;
							}
							case "furnace_minecart": {
								e.setCancelled(true);
								break;
							}
							case "furnace": {
								e.setCancelled(true);
								break;
							}
							case "blast_furnace": {
								e.setCancelled(true);
								break;
							}
							case "light_blue_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "light_gray_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "lime_shulker_box": {
								e.setCancelled(true);
								break;
							}
							case "brewing_stand": {
								e.setCancelled(true);
								break;
							}
						}
						// This sits after the switch, so an outsider gets the territory notice for
						// any right-clicked block in a claimed chunk, whether or not the click was
						// cancelled.
						player.sendMessage(ChatColor.AQUA + "This is the territory of " + ChatColor.RED + FastDataAccess.nationchunks.get(dbChunk) + ChatColor.AQUA + "!");
					}
				}
			}
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		this.loadDatabase();

		Block block = e.getBlock();
		Player player = e.getPlayer();

		// A break in a foreign chunk is cancelled the same way as a placement, through the shared
		// ownership check.
		if(onBlockEvent(player, block)) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerBucketEmpty(PlayerBucketEmptyEvent e) {
		this.loadDatabase();

		Block block = e.getBlock();
		Player player = e.getPlayer();

		// The event's block decides the chunk, so pouring water or lava into foreign land is
		// refused just like placing a block there.
		if(onBlockEvent(player, block)) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerBucketFill(PlayerBucketFillEvent e) {
		this.loadDatabase();

		Block block = e.getBlock();
		Player player = e.getPlayer();

		// Filling a bucket from a foreign chunk is refused under the same rule.
		if(onBlockEvent(player, block)) {
			e.setCancelled(true);
		}
	}

	// Last chunk and territory name seen per player UUID, used to show titles only on change
	private HashMap<String, String> lastChunks = new HashMap<String, String>();
	private HashMap<String, String> lastTerritory = new HashMap<String, String>();

	/**
	 * Colours a territory name for titles: green for the player's own nation or an ally, red for
	 * an enemy, and gray for anything else or for a player with no nation. Allies and enemies are
	 * looked up under the player's nation, so those cache entries must be loaded. For example, a
	 * player in "Gaul" whose allies include "Rome" sees "Rome" in green.
	 */
	public String playerTitle(UUID uuid, String playernation, String dbNation) {
		String nation = "";
		if(playernation != null) {
			if(playernation.equals(dbNation)) {
				nation = ChatColor.GREEN + dbNation;
			}else if(FastDataAccess.nationallies.get(playernation).contains(dbNation)) {
				nation = ChatColor.GREEN + dbNation;
			}else if(FastDataAccess.nationenemies.get(playernation).contains(dbNation)) {
				nation = ChatColor.RED + dbNation;

			} else {
				nation = ChatColor.GRAY + dbNation;
			}
		} else {
			nation = ChatColor.GRAY + dbNation;
		}

		return nation;
	}

	/**
	 * Base number of chunks in the claim limit, read once from config.
	 */
	private int max_chunks = plugin.getConfig().getInt("claiming.chunks-per-player");

	/**
	 * Fires on every movement, including turning the head inside one chunk; comparing with
	 * lastChunks skips the title logic until the chunk string changes.
	 */
	@EventHandler
	public void onPlayerMovement(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		Chunk dbChunk = player.getLocation().getChunk();
		UUID uuid = player.getUniqueId();

		String playernation = FastDataAccess.playernation.get(uuid);

		HashMap<String, Boolean> claim = ClaimLand.claiming;

		// First event seen for this player: record the chunk, and show a title if this territory
		// differs from the one stored.
		if(lastChunks.get(uuid.toString()) == null) {
			lastChunks.put(uuid.toString(), dbChunk.toString());
			if(FastDataAccess.nationchunks.get(dbChunk) == null) {
				if(lastTerritory.get(uuid.toString()) == null) {
					lastTerritory.put(uuid.toString(), "Wildlands");
					player.sendTitle(ChatColor.DARK_GREEN + "Wildlands", "", 10, 40, 10);
				}else if(!lastTerritory.get(uuid.toString()).equals("Wildlands")){
					lastTerritory.put(uuid.toString(), "Wildlands");
					player.sendTitle(ChatColor.DARK_GREEN + "Wildlands", "", 10, 40, 10);
				}
			} else {
				if(lastTerritory.get(uuid.toString()) == null) {
					lastTerritory.put(uuid.toString(), FastDataAccess.nationchunks.get(dbChunk));
					player.sendTitle(playerTitle(uuid, playernation, FastDataAccess.nationchunks.get(dbChunk))
							, "", 10, 40, 10);
				}else if(!lastTerritory.get(uuid.toString()).equals(FastDataAccess.nationchunks.get(dbChunk))){
					lastTerritory.put(uuid.toString(), FastDataAccess.nationchunks.get(dbChunk));
					player.sendTitle(playerTitle(uuid, playernation, FastDataAccess.nationchunks.get(dbChunk))
							, "", 10, 40, 10);
				}
			}
		} else if(!lastChunks.get(uuid.toString()).equals(dbChunk.toString())) {
			lastChunks.put(uuid.toString(), dbChunk.toString());
			if(FastDataAccess.nationchunks.get(dbChunk) == null) {
				if(lastTerritory.get(uuid.toString()) == null) {
					lastTerritory.put(uuid.toString(), "Wildlands");
					// No Wildlands title while claiming is on, because the claim step below may
					// take this chunk at once and send its own title.
					if(!claim.containsKey(uuid.toString()) || !claim.get(uuid.toString())) {
						player.sendTitle(ChatColor.DARK_GREEN + "Wildlands", "", 10, 40, 10);
					}
				}else if(!lastTerritory.get(uuid.toString()).equals("Wildlands")){
					lastTerritory.put(uuid.toString(), "Wildlands");
					if(!claim.containsKey(uuid.toString()) || !claim.get(uuid.toString())) {
						player.sendTitle(ChatColor.DARK_GREEN + "Wildlands", "", 10, 40, 10);
					}
				}
			} else {
				if(lastTerritory.get(uuid.toString()) == null) {
					lastTerritory.put(uuid.toString(), FastDataAccess.nationchunks.get(dbChunk));
					player.sendTitle(playerTitle(uuid, playernation, FastDataAccess.nationchunks.get(dbChunk))
							, "", 10, 40, 10);
				}else if(!lastTerritory.get(uuid.toString()).equals(FastDataAccess.nationchunks.get(dbChunk))){
					lastTerritory.put(uuid.toString(), FastDataAccess.nationchunks.get(dbChunk));
					player.sendTitle(playerTitle(uuid, playernation, FastDataAccess.nationchunks.get(dbChunk))
							, "", 10, 40, 10);
				}
			}
		}

		HashMap<String, Boolean> unclaim = ClaimLand.unclaiming;
		// Unclaiming only removes a chunk owned by the player's own nation. The database row is
		// deleted first, then the cache entry, and setting lastTerritory to Wildlands stops the
		// next move from showing that title again.
		if (unclaim.containsKey(uuid.toString()) && unclaim.get(uuid.toString()) == true) {
			if(FastDataAccess.nationchunks.get(dbChunk) != null && FastDataAccess.nationchunks.get(dbChunk).equals(playernation)) {
				this.loadDatabase();
				// The x condition is folded into the column argument together with the chunkz
				// column, and z is passed as the value to match.
				db.deleteValues("Chunks", "chunkx = '" + dbChunk.getX() + "' AND chunkz", "" + dbChunk.getZ() + "");
				lastTerritory.put(uuid.toString(), "Wildlands");
				player.sendTitle(ChatColor.DARK_GREEN + "Wildlands", "", 10, 40, 10);
				player.sendMessage(ChatColor.AQUA + "Unclaimed chunk!");
				FastDataAccess.nationchunks.remove(dbChunk);
			}
		}

		// Claiming runs on every move while the flag is true, not only on chunk changes, but it
		// only ever takes unclaimed chunks.
		if (claim.containsKey(uuid.toString())) {
			if (claim.get(uuid.toString()) == true) {

				fdb = plugin.getFastDataAccess();

				// Chunk limit grows with the square of the nation's member count
				if((fdb.countChunks(playernation) < max_chunks * Math.pow(fdb.countMembers(playernation), 2))) {

					// Claimed chunks, whether the player's own or another nation's, are passed
					// over while claiming. A new claim is written to the database first, then to
					// the cache.
					if(FastDataAccess.nationchunks.get(dbChunk) == null) {
						this.loadDatabase();
						db.setChunkValues(dbChunk.getX(), dbChunk.getZ(), playernation);
						FastDataAccess.nationchunks.put(dbChunk, playernation);
						lastTerritory.put(uuid.toString(), FastDataAccess.nationchunks.get(dbChunk));
						player.sendMessage(ChatColor.AQUA + "You claimed land for your nation!");
						player.sendTitle(playerTitle(uuid, playernation, FastDataAccess.nationchunks.get(dbChunk))
								, "", 10, 40, 10);
					}
				}else {
					// Reaching the limit turns claiming off for this player, so later moves do not
					// try again.
					claim.put(uuid.toString(), false);
					lastTerritory.put(uuid.toString(), FastDataAccess.nationchunks.get(dbChunk));
					player.sendMessage(ChatColor.AQUA + "You can't claim any more chunks!");
					player.sendTitle(playerTitle(uuid, playernation, FastDataAccess.nationchunks.get(dbChunk))
							, "", 10, 40, 10);
				}
			}
		}
	}

	/**
	 * Counts from the YAML data files rather than the caches, adding up the Leader, Member and
	 * Officer lists under "Nation.<name>". A player with no nation entry gives 0; 1 leader, 2
	 * officers and 5 members give 8.
	 */
	public Integer countMembers(Player player, UserManager user, DataManager data) {
		int count = 0;
		if(user.getNation().get(player.getUniqueId() + ".Nation") != null) {
			count += data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader").size();
			count += data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member").size();
			count += data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer").size();
		}

		return count;
	}

	/**
	 * Same count for a nation given by name; a nation with no data gives 0, because getStringList
	 * returns empty lists for missing paths.
	 */
	public Integer countMembers(String nation, UserManager user, DataManager data) {
		int count = 0;

		count += data.getNation().getStringList("Nation." + nation + ".Leader").size();
		count += data.getNation().getStringList("Nation." + nation + ".Member").size();
		count += data.getNation().getStringList("Nation." + nation + ".Officer").size();

		return count;
	}

	/**
	 * Call this right before any use of db, so the handle is the plugin's current Database.
	 */
	public void loadDatabase() {
		db = plugin.getDatabase();
	}

}
