/*
 * Removes the calling player from their nation, recomputes the nation's kill total and disbands
 * the nation when its sole leader leaves while it is flagged NeedsMembers. The member and officer
 * steps each drop the player's UUID from that rank list, clear their Nation entry in the user
 * store and the FastDataAccess cache, and refresh cached nation values. The kill total is then
 * summed from the database over everyone still listed and saved before the booster check. A
 * leaving leader either triggers the disband or is simply removed from the Leader list. The
 * disband clears every remaining player's entry, refreshes online scoreboards and deletes the
 * nation from the config files, the database tables and the cache.
 */
package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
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

public class LeaveNation {

	/**
	 * These fields are assigned fresh at the start of each leave call rather than at construction.
	 */
	private Listeners listen;
	private NationBoosters booster;
	private NationFlags flags;
	
	public void leave(Database db, Player player, String[] args, DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Main plugin) {
		listen = new Listeners();
		booster = plugin.getNationBoosters();
		flags = new NationFlags();
		// Running total of kill points across the nation's remaining players. It starts at zero,
		// so a nation with no listed players stores Kills as 0.
		int kills = 0;
		if (user.getNation().get(player.getUniqueId() + ".Nation") != null) {
			// Captured once because the rank branches below null the user's stored nation, while
			// keys built from name stay valid after that.
			String name = user.getNation().get(player.getUniqueId() + ".Nation").toString();
			
			// Copies of the three rank lists taken before any edit, so leaderl still shows whether
			// the player was a leader when the disband check runs.
			List<String> memberl = new ArrayList<String>();
			List<String> leaderl = new ArrayList<String>();
			List<String> officerl = new ArrayList<String>();
			memberl.addAll(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member"));
			leaderl.addAll(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader"));
			officerl.addAll(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer"));
			if (memberl.contains(player.getUniqueId().toString())) {
				memberl.remove(player.getUniqueId().toString());
				Bukkit.broadcastMessage(ChatColor.AQUA + "Member " + ChatColor.RED + player.getName() + ChatColor.AQUA + " has left " + ChatColor.RED + name + ChatColor.AQUA + "!");
				data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member", memberl);
				data.saveNation();
				user.getNation().set(player.getUniqueId() + ".Nation", null);
				user.saveNation();
				fdb.putPlayerNation(player.getUniqueId(), null);
				
				fdb.updateAllNationValues(nation, data, user, db);
			}
			// This is not an else of the member check, so a UUID found in both lists is handled by
			// both blocks.
			if (officerl.contains(player.getUniqueId().toString())) {
				officerl.remove(player.getUniqueId().toString());
				Bukkit.broadcastMessage(ChatColor.AQUA + "Officer " + ChatColor.RED + player.getName() + ChatColor.AQUA + " has left " + ChatColor.RED + name + ChatColor.AQUA + "!");
				data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer", officerl);
				data.saveNation();
				user.getNation().set(player.getUniqueId() + ".Nation", null);
				user.saveNation();
				fdb.putPlayerNation(player.getUniqueId(), null);
				
				fdb.updateAllNationValues(nation, data, user, db);
			}
			// Each list is read from data after the removals above, so the leaver's points are no
			// longer counted, and a null from getKillPoints counts as 0. Example: a remaining
			// leader with 5 points, a member with nothing recorded and an officer with 3 give
			// Kills = 8.
			for (int count = 0; count < data.getNation().getStringList("Nation." + name + ".Leader").size(); count++) {
				kills += Objects.requireNonNullElse(db.getKillPoints(data.getNation().getStringList("Nation." + name + ".Leader").get(count)), 0);
			}
			for (int count = 0; count < data.getNation().getStringList("Nation." + name + ".Member").size(); count++) {
				kills += Objects.requireNonNullElse(db.getKillPoints(data.getNation().getStringList("Nation." + name + ".Member").get(count)), 0);
			}
			for (int count = 0; count < data.getNation().getStringList("Nation." + name + ".Officer").size(); count++) {
				kills += Objects.requireNonNullElse(db.getKillPoints(data.getNation().getStringList("Nation." + name + ".Officer").get(count)), 0);
			}
			data.getNation().set("Nation." + name + ".Kills", kills);
			data.saveNation();
			
			// Runs after the new Kills total has been set and saved.
			booster.checkBooster(db, player, data, user);
			
			if (leaderl.contains(player.getUniqueId().toString())) {
				if (leaderl.size() == 1 && flags.getNeedsMembers(name, data)) { // The last leader leaves and the nation needs members: disband it
					List<String> memberli = new ArrayList<String>();
					List<String> leaderli = new ArrayList<String>();
					List<String> officerli = new ArrayList<String>();
					List<String> nationli = new ArrayList<String>();
					// These reads use the cached name, since the user's stored nation key is cleared
					// above when the leaver was also listed as member or officer.
					memberli.addAll(data.getNation().getStringList("Nation." + name + ".Member"));
					leaderli.addAll(data.getNation().getStringList("Nation." + name + ".Leader"));
					// The check above requires leaderl to hold exactly the leaver, so this removal
					// normally leaves leaderli empty; the leaver's own entry is cleared further
					// down.
					leaderli.remove(player.getUniqueId().toString());
					officerli.addAll(data.getNation().getStringList("Nation." + name + ".Officer"));
					// The global Nations list lives in NationManager, separate from the per-nation
					// sections in DataManager.
					nationli.addAll(nation.getNation().getStringList("Nations"));
					nationli.remove(name);
					// Ends the wars other nations declared on this one; its own rows go below.
					db.deleteValues("Enemies", "enemy", name);
					
					nation.getNation().set("Nations", nationli); // update the nation list
					nation.saveNation();
					
					for (int count = 0; count < leaderli.size(); count++) { // reset Leader's scoreboards
						user.getNation().set(leaderli.get(count) + ".Nation", null);
						// Bukkit.getPlayer returns null for offline players, who only lose their
						// stored Nation entry.
						if (Bukkit.getPlayer(UUID.fromString(leaderli.get(count))) != null) {
							listen.sortScoreboard(Bukkit.getPlayer(UUID.fromString(leaderli.get(count)))); // set the leaders scoreboard
						}
					}
					for (int count = 0; count < memberli.size(); count++) { // reset member's scoreboards
						user.getNation().set(memberli.get(count) + ".Nation", null);
						if (Bukkit.getPlayer(UUID.fromString(memberli.get(count))) != null) {
							listen.sortScoreboard(Bukkit.getPlayer(UUID.fromString(memberli.get(count)))); // set the members scoreboard
						}
					}
					for (int count = 0; count < officerli.size(); count++) { // reset officer's scoreboards
						user.getNation().set(officerli.get(count) + ".Nation", null);
						if (Bukkit.getPlayer(UUID.fromString(officerli.get(count))) != null) {
							listen.sortScoreboard(Bukkit.getPlayer(UUID.fromString(officerli.get(count))));
						}
					}
					
					// Removing the whole 'Nation.<name>' section also drops its rank lists, Flags
					// and Kills, which is why the rank lists were copied into local lists first.
					data.getNation().getConfigurationSection("Nation").set(name, null);// delete the nation;
					data.saveNation();
					user.getNation().set(player.getUniqueId() + ".Nation", null);
					user.saveNation();
					
					Bukkit.broadcastMessage(ChatColor.AQUA + "The nation " + ChatColor.RED + name + ChatColor.AQUA + " has been disbanded.");
					
					
					// Database rows keyed by the nation in the Boosters, Chunks, Enemies and
					// Nations tables are removed only after the config files are saved.
					db.deleteValues("Boosters", "nation", name);
					db.deleteValues("Chunks", "nation", name);
					db.deleteValues("Enemies", "nation", name);
					db.deleteValues("Nations", "nation", name);
					
					fdb.deleteAllNationValues(name, nation, data, user);
				} else { // the leaders left, but not the last leader or needs members is false
					Bukkit.broadcastMessage(ChatColor.AQUA + "Leader " + ChatColor.RED + player.getName() + ChatColor.AQUA + " has left " + ChatColor.RED + name + ChatColor.AQUA + "!");
					// Only the Leader list is rewritten here. The nation survives with its
					// remaining leaders, or with none when NeedsMembers is false.
					leaderl.remove(player.getUniqueId().toString());
					data.getNation().set("Nation." + name + ".Leader", leaderl);
					data.saveNation();
					user.getNation().set(player.getUniqueId() + ".Nation", null);
					user.saveNation();
					
					// The disband branch leaves the cached player nation to deleteAllNationValues.
					fdb.putPlayerNation(player.getUniqueId(), null);
				}
				// Runs for both leader outcomes after the leaver's Nation entry is null, so their
				// scoreboard is rebuilt without the nation.
				listen.sortScoreboard(player);
				// Refreshes cached nation values after the edits; in the disband case it runs
				// after deleteAllNationValues.
				fdb.updateAllNationValues(nation, data, user, db);
			}
		} else {
			player.sendMessage(ChatColor.AQUA + "You're not part of a nation");
		}		
	}
}
