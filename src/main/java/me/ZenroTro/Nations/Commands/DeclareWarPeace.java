/*
 * Declares war and requests peace between nations. A war is stored as two war-goal rows in the
 * Database, one for each direction, and both rows get the same goal. Before a war is written, any
 * alliance between the two nations is removed. Peace here does not end a war: it only adds the
 * requester to the target's Request list and messages the target's online leaders. Both methods
 * read the player's nation from the user store first, so the caller must only call them for
 * players who have a nation.
 */
package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ZenroTro.Nations.ClaimedLand;
import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Main;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class DeclareWarPeace {
	
	private ClaimedLand claimed;
	
	public void declareWar(Player player, String[] args, DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db, Main plugin) {
		claimed = plugin.getClaimedLand();
		
		String playernation = user.getNation().get(player.getUniqueId() + ".Nation").toString();
		try {
			List<String> allyl = new ArrayList<String>();
			// "all" and the player's own nation fail here even though they may be listed, so they
			// reach the else branch. The list lookup is case-sensitive, while the other two checks
			// ignore case.
			if (nation.getNation().getStringList("Nations").contains(args[2]) && !args[2].equalsIgnoreCase("all") && !args[2].equalsIgnoreCase(playernation)) {
				// A null result means no war is recorded from this nation toward the target.
				if (db.getWarGoals(playernation, args[2]) == null) {
					int wargoal = 0;
					
					// The alliance is removed from both nations' Ally lists, so neither side keeps
					// the other as an ally.
					if (data.getNation().getStringList("Nation." + playernation + ".Ally").contains(args[2])) {
						allyl = data.getNation().getStringList("Nation." + playernation + ".Ally");
						allyl.remove(args[2]);
						data.getNation().set("Nation." + playernation + ".Ally", allyl);
						allyl = data.getNation().getStringList("Nation." + args[2] + ".Ally");
						allyl.remove(playernation);
						data.getNation().set("Nation." + args[2] + ".Ally", allyl);
					}
					
					// The goal is five times the combined member count. For example, 3 members
					// plus 5 members gives (3 + 5) * 5 = 40.
					wargoal = (claimed.countMembers(player, user, data) + claimed.countMembers(args[2], user, data)) * 5;
					// Both directions get the same values, so the war can be looked up from either
					// side.
					db.setWarGoalValues(playernation, args[2], 0, wargoal);
					db.setWarGoalValues(args[2], playernation, 0, wargoal);
					data.saveNation();
					Bukkit.broadcastMessage(ChatColor.RED + playernation + ChatColor.AQUA + " has declared war on " + ChatColor.RED + args[2] + ChatColor.AQUA + "!");
					fdb.updateAllNationValues(nation, data, user, db);
				} else {
					if (nation.getNation().getStringList("Nations").contains(args[2])) {
						player.sendMessage(ChatColor.AQUA + "You're already at war with this nation!");
					}
				}
			} else {
				if (args[2].equalsIgnoreCase("all")) {
					// A new list is built so that removing the player's own nation leaves the
					// stored Nations list unchanged.
					List<String> warl = new ArrayList<String>(nation.getNation().getStringList("Nations"));
					warl.remove(playernation);
					// Counts this nation's rows in Enemies, before the wars below are written,
					// against the number of other nations to tell whether it is at war with
					// everyone. Doubling single quotes keeps a name with an apostrophe inside the
					// SQL string.
					boolean everyone = db.countRecords("SELECT * FROM Enemies WHERE nation = '" + playernation.replace("'", "''") + "'") == warl.size();
					int wargoal = 0;
					// Nations already at war with this one are skipped, so their existing goals
					// are not reset. Each new goal uses the member counts at that moment.
					for (int count = 0; count < warl.size(); count++) {
						if (db.getWarGoals(playernation, warl.get(count)) == null) {
							wargoal = (claimed.countMembers(player, user, data) + claimed.countMembers(warl.get(count), user, data)) * 5;
							db.setWarGoalValues(playernation, warl.get(count), 0, wargoal);
							db.setWarGoalValues(warl.get(count), playernation, 0, wargoal);
							data.saveNation();
						}
					}
					// Every ally drops this nation, and then this nation's own Ally list is
					// cleared. Declaring war on all therefore ends every alliance, even when the
					// player's nation was already at war with everyone.
					List<String> allies = data.getNation().getStringList("Nation." + playernation + ".Ally");
					for (int count = 0; count < allies.size(); count++) {
						allyl = data.getNation().getStringList("Nation." + allies.get(count) + ".Ally");
						allyl.remove(playernation);
						data.getNation().set("Nation." + allies.get(count) + ".Ally", allyl);
					}
					data.getNation().set("Nation." + playernation + ".Ally", new ArrayList<String>());
					// everyone was measured before the loop wrote the new wars, so this reflects
					// the state before the command ran.
					if (everyone) {
						player.sendMessage(ChatColor.AQUA + "You're already at war with " + ChatColor.DARK_PURPLE + "Everyone" + ChatColor.AQUA + "!");
					} else {
						Bukkit.broadcastMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + playernation + ChatColor.AQUA + " has declared war on " + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Everyone" + ChatColor.AQUA + "!");
						fdb.updateAllNationValues(nation, data, user, db);
					}
					data.saveNation();
				}
				// These checks are separate ifs rather than else branches. The messages depend
				// only on args[2], not on what the branch above did.
				if (args[2].equalsIgnoreCase(playernation)) {
					player.sendMessage(ChatColor.AQUA + "You can't declare war on your own nation!");
				}
				if (!nation.getNation().getStringList("Nations").contains(args[2]) && !args[2].equalsIgnoreCase("all")) {
					player.sendMessage(ChatColor.AQUA + "This nation doesn't exist.");
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// A missing args[2] is reported as a usage error.
			player.sendMessage(ChatColor.RED + "Usage Error:" + ChatColor.AQUA + " /nations declare <war/peace> <nation>");
		}
	}
	
	/**
	 * Only records and announces a request; the war goals are left as they are.
	 */
	public void declarePeace(Player player, String[] args, DataManager data, NationManager nation, UserManager user, Database db) {
		String playernation = user.getNation().get(player.getUniqueId() + ".Nation").toString();
		try {
			if (!nation.getNation().getStringList("Nations").contains(args[2]) && !args[2].equalsIgnoreCase("all")) {
				player.sendMessage(ChatColor.AQUA + "This nation doesn't exist.");
			} else {
				// A request to a single nation requires an existing war record from this nation
				// toward it.
				if (db.getWarGoals(playernation, args[2]) != null && !args[2].equalsIgnoreCase("all")) {
					// Sending a second request is blocked by finding this nation already in the
					// target's Request list.
					if (!data.getNation().getStringList("Nation." + args[2] + ".Request").contains(playernation)) {
						for (int count = 0; count < data.getNation().getStringList("Nation." + args[2] + ".Leader").size(); count++) {
							// Leader entries are parsed as UUIDs. getPlayer returns null for
							// leaders who are offline, and those are skipped.
							Player nPlayer = Bukkit.getServer().getPlayer(UUID.fromString(data.getNation().getStringList("Nation." + args[2] + ".Leader").get(count).toString()));
							if (nPlayer != null) {
								nPlayer.sendMessage(ChatColor.AQUA + "Your nation has received a request for peace:");
								nPlayer.sendMessage(ChatColor.GREEN + "/nations peace <accept/deny> " + ChatColor.DARK_PURPLE + playernation);
							}
						}
						List<String> nationl = new ArrayList<String>();
						nationl.addAll(data.getNation().getStringList("Nation." + args[2] + ".Request"));
						nationl.add(playernation);
						data.getNation().set("Nation." + args[2] + ".Request", nationl);
						data.saveNation();
						player.sendMessage(ChatColor.AQUA + "Your request for peace has been sent.");
					} else {
						player.sendMessage(ChatColor.AQUA + "You've already sent a request for peace to this nation!");
					}
				} else {
					// "all" reaches every other nation whether or not it is at war with this one.
					// It skips the duplicate check, so repeating the command appends the name
					// again.
					if (args[2].equalsIgnoreCase("all")) {
						List<String> nationli = new ArrayList<String>();
						nationli = nation.getNation().getStringList("Nations");
						nationli.remove(playernation);
						for (int count = 0; count < nationli.size(); count++) {
							for (int count1 = 0; count1 < data.getNation().getStringList("Nation." + nationli.get(count) + ".Leader").size(); count1++) {
								Player nPlayer = Bukkit.getServer().getPlayer(UUID.fromString(data.getNation().getStringList("Nation." + nationli.get(count) + ".Leader").get(count1).toString()));
								if (nPlayer != null) {
									nPlayer.sendMessage(ChatColor.AQUA + "Your nation has received a request for peace from " + ChatColor.GREEN + playernation);
									nPlayer.sendMessage(ChatColor.GREEN + "/nations peace <accept/deny> " + ChatColor.DARK_PURPLE + playernation);
								}
							}
							List<String> nationl = new ArrayList<String>();
							nationl.addAll(data.getNation().getStringList("Nation." + nationli.get(count) + ".Request"));
							nationl.add(playernation);
							data.getNation().set("Nation." + nationli.get(count) + ".Request", nationl);
							// The data store is saved once per target nation, inside the loop.
							data.saveNation();
						}
						player.sendMessage(ChatColor.AQUA + "Your request for peace has been sent.");
					}
					if (db.getWarGoals(playernation, args[2]) == null && !args[2].contains("all")) {
						player.sendMessage(ChatColor.AQUA + "You're not at war with this nation.");
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Reached when args[2] is missing.
			player.sendMessage(ChatColor.RED + "Usage Error:" + ChatColor.AQUA + " /nations declare <war/peace> <nation>");
		}
	}
}
