/*
 * Disbands a nation, either on its leader's own command or by name through the admin path, and
 * removes it from the master nation list, the per-nation data file, every player's user entry,
 * several database tables and the FastDataAccess cache. Both methods run the same steps in the
 * same order. They snapshot the rosters from the cache, strip the nation from its allies and the
 * master list, clear each player's nation and refresh their scoreboard, save, broadcast, delete
 * database rows, and finally clear and rebuild the cache.
 */
package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Listeners;
import me.ZenroTro.Nations.Main;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class DisbandNation {

	/**
	 * Reassigned from the plugin at the start of each call, before any scoreboard refresh uses it.
	 */
	private Listeners listen;
	
	/**
	 * Only the caller's own nation can be disbanded, and only when the caller's UUID string is in
	 * that nation's leader list in the cache. Otherwise one of two messages is sent and nothing
	 * changes.
	 */
	public void disband(Player player, DataManager data, NationManager nation, UserManager user, Database db, FastDataAccess fdb, Main plugin) {
		listen = plugin.getListeners();
		// The nation is looked up in the in-memory cache by UUID, not in the user file.
		String playernation = FastDataAccess.playernation.get(player.getUniqueId());
		List<String> enemies = FastDataAccess.nationenemies.get(playernation);
		List<String> members = FastDataAccess.nationmembers.get(playernation);
		List<String> officers = FastDataAccess.nationofficers.get(playernation);
		List<String> allies = FastDataAccess.nationallies.get(playernation);
		if (playernation != null) {
			if (FastDataAccess.nationleaders.get(playernation).contains(player.getUniqueId().toString())) {
				// The rosters are copied into lists owned here, so a missing cache entry becomes
				// an empty list and the loops below simply skip it.
				List<String> memberl = new ArrayList<String>();
				List<String> leaderl = new ArrayList<String>();
				List<String> nationl = new ArrayList<String>();
				List<String> allyl = new ArrayList<String>();
				List<String> allyli = new ArrayList<String>();
				List<String> officerl = new ArrayList<String>();
				List<String> enemyl = new ArrayList<String>();
				if (members != null) {
					memberl.addAll(members);
				}
				if (officers != null) {
					officerl.addAll(officers);
				}
				if (allies != null) {
					allyl.addAll(allies);
				}
				if (enemies != null) {
					enemyl.addAll(enemies);
				}
				leaderl.addAll(FastDataAccess.nationleaders.get(playernation));
				nationl.addAll(nation.getNation().getStringList("Nations"));
				// Removes the first matching name; the shortened list is written back and saved
				// before any player entries are touched.
				nationl.remove(playernation);
				// Runs only when the nation has at least one enemy; each pass deletes the rows
				// whose enemy column is this nation.
				for (int count = 0; count < enemyl.size(); count++) {
					db.deleteValues("Enemies", "enemy", playernation);
				}
				// Each ally's Ally list in the data file drops this nation, for example [A, X]
				// becomes [A] when disbanding X. These edits stay in memory until data.saveNation
				// below.
				for (int count = 0; count < allyl.size(); count++) {
					allyli.clear();
					allyli.addAll(data.getNation().getStringList("Nation." + allyl.get(count) + ".Ally"));
					allyli.remove(playernation);
					data.getNation().set("Nation." + allyl.get(count) + ".Ally", allyli);
				}
				nation.getNation().set("Nations", nationl);
				nation.saveNation();
				// Leaders, members and officers each have their Nation key cleared. Only those
				// online get a scoreboard refresh, since getPlayer returns null for offline UUIDs.
				for(int count = 0; count < leaderl.size(); count++) {
					user.getNation().set(leaderl.get(count) + ".Nation", null);
					if (Bukkit.getPlayer(UUID.fromString(leaderl.get(count))) != null) {
						listen.sortScoreboard(Bukkit.getPlayer(UUID.fromString(leaderl.get(count))));
					}
		        }
				for(int count = 0; count < memberl.size(); count++) {
					user.getNation().set(memberl.get(count) + ".Nation", null);
					if (Bukkit.getPlayer(UUID.fromString(memberl.get(count))) != null) {
						listen.sortScoreboard(Bukkit.getPlayer(UUID.fromString(memberl.get(count))));
					}
		        }
				for(int count = 0; count < officerl.size(); count++) {
					user.getNation().set(officerl.get(count) + ".Nation", null);
					if (Bukkit.getPlayer(UUID.fromString(officerl.get(count))) != null) {
						listen.sortScoreboard(Bukkit.getPlayer(UUID.fromString(officerl.get(count))));
					}
		        }
				// Removes the whole Nation.<name> section, including the rosters, home and
				// settings stored under it.
				data.getNation().set("Nation." + playernation.toString(), null);
				data.saveNation();
				// Clears the caller's own entry as well, which the leader loop normally covers
				// already.
				user.getNation().set(player.getUniqueId() + ".Nation", null);
		        user.saveNation();
				Bukkit.broadcastMessage(ChatColor.AQUA + "The nation " + ChatColor.RED + playernation + ChatColor.AQUA + " has been disbanded.");
				db.deleteValues("Boosters", "nation", playernation);
				db.deleteValues("Chunks", "nation", playernation);
				db.deleteValues("Enemies", "nation", playernation);
				db.deleteValues("Nations", "nation", playernation);
				// The cache is cleared for this nation and then rebuilt, so this must follow all
				// the file saves and database deletes above.
				fdb.deleteAllNationValues(playernation, nation, data, user);
				fdb.updateAllNationValues(nation, data, user, db);
			}
			else {player.sendMessage(ChatColor.AQUA + "You're not a leader of your nation!");}
		}
		else {player.sendMessage(ChatColor.AQUA + "You're not part of a nation.");}
	}
	
	/////////////////////////////////////////////////
	//ADMIN///////////////////////////////////////////
	/////////////////////////////////////////////////
	
	public void disbandAdmin(String name, DataManager data, NationManager nation, UserManager user, Database db, FastDataAccess fdb, Main plugin){
		// The admin variant skips the leader and membership checks and takes the nation by name,
		// then repeats the player path's steps.
		listen = plugin.getListeners();
		List<String> enemies = FastDataAccess.nationenemies.get(name);
		List<String> members = FastDataAccess.nationmembers.get(name);
		List<String> officers = FastDataAccess.nationofficers.get(name);
		List<String> allies = FastDataAccess.nationallies.get(name);
		List<String> memberl = new ArrayList<String>();
		List<String> leaderl = new ArrayList<String>();
		List<String> nationl = new ArrayList<String>();
		List<String> allyl = new ArrayList<String>();
		List<String> allyli = new ArrayList<String>();
		List<String> officerl = new ArrayList<String>();
		List<String> enemyl = new ArrayList<String>();
		if (members != null) {
			memberl.addAll(members);
		}
		if (officers != null) {
			officerl.addAll(officers);
		}
		if (allies != null) {
			allyl.addAll(allies);
		}
		if (enemies != null) {
			enemyl.addAll(enemies);
		}
		leaderl.addAll(FastDataAccess.nationleaders.get(name));
		nationl.addAll(nation.getNation().getStringList("Nations"));
		nationl.remove(name);
		// As in disband, the delete runs only if the nation had at least one enemy.
		for (int count = 0; count < enemyl.size(); count++) {
			db.deleteValues("Enemies", "enemy", name);
		}
		for (int count = 0; count < allyl.size(); count++) {
			allyli.clear();
			allyli.addAll(data.getNation().getStringList("Nation." + allyl.get(count) + ".Ally"));
			allyli.remove(name);
			data.getNation().set("Nation." + allyl.get(count) + ".Ally", allyli);
		}
		nation.getNation().set("Nations", nationl);
		nation.saveNation();
		for(int count = 0; count < leaderl.size(); count++) {
			user.getNation().set(leaderl.get(count) + ".Nation", null);
			if (Bukkit.getPlayer(UUID.fromString(leaderl.get(count))) != null) {
				listen.sortScoreboard(Bukkit.getPlayer(UUID.fromString(leaderl.get(count))));
			}
        }
		for(int count = 0; count < memberl.size(); count++) {
			user.getNation().set(memberl.get(count) + ".Nation", null);
			if (Bukkit.getPlayer(UUID.fromString(memberl.get(count))) != null) {
				listen.sortScoreboard(Bukkit.getPlayer(UUID.fromString(memberl.get(count))));
			}
        }
		for(int count = 0; count < officerl.size(); count++) {
			user.getNation().set(officerl.get(count) + ".Nation", null);
			if (Bukkit.getPlayer(UUID.fromString(officerl.get(count))) != null) {
				listen.sortScoreboard(Bukkit.getPlayer(UUID.fromString(officerl.get(count))));
			}
        }
		// Here the user file is saved before the data file, whereas disband saves the data file
		// first.
		user.saveNation();
		data.getNation().set("Nation." + name, null);
		data.saveNation();
		Bukkit.broadcastMessage(ChatColor.AQUA + "The nation " + ChatColor.RED + name + ChatColor.AQUA + " has been disbanded.");
		db.deleteValues("Boosters", "nation", name);
		db.deleteValues("Chunks", "nation", name);
		db.deleteValues("Enemies", "nation", name);
		db.deleteValues("Nations", "nation", name);
		fdb.deleteAllNationValues(name, nation, data, user);
		fdb.updateAllNationValues(nation, data, user, db);
	}
}
