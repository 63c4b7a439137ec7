package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.List;

import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Handles /nations promote <name>, moving a nation member up one rank per call: Member to Officer,
 * or Officer to Leader.
 */
public class PromoteMember {

	public void promote(Player player,String[] args,DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db) {
		// check if sender is part of a nation
		if (!(user.getNation().get(player.getUniqueId() + ".Nation") == null)) {
			// Only a player listed under the nation's Leader entry may promote.
			if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader").contains(player.getUniqueId().toString())) {
				// args[1] is the target name; any other argument count gets the usage message.
				if (args.length == 2) {
					// Any exception below is reported as "Player does not exist!", including a
					// target with no nation entry, whose null value fails on toString.
					try {
						//gets offline player using name "args[1]"
						OfflinePlayer member = Bukkit.getServer().getOfflinePlayer(args[1]);
						// checks if the player is in the same nation as the sender
						if (!user.getNation().get(player.getUniqueId() + ".Nation").toString().equalsIgnoreCase(user.getNation().get(member.getUniqueId() + ".Nation").toString())) {
							player.sendMessage(ChatColor.RED + args[1] + ChatColor.AQUA + " is not part of your nation.");
							return;
						}
						//Checks if the specified player is a member
						if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member").contains(member.getUniqueId().toString())) {
							//creates a temporary list
							List<String> memberl = new ArrayList<String>();
							List<String> officerl = new ArrayList<String>();
							//sets the temporary list to the the nation's member list
							memberl = data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member");
							// removes specified player from the temporary list
							memberl.remove(member.getUniqueId().toString());
							//sets the nation member list to the temporary list
							data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member", memberl);
							//sets the temporary list to the the nation's officer list
							officerl = data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer");
							//adds the specified player to the officer list
							officerl.add(member.getUniqueId().toString());
							//sets the nation officer list to the temporary list
							data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer", officerl);
							//saves all changes
							data.saveNation();
							// Reached only after the target was removed from Member, added to
							// Officer and saved once, so the saved file shows them in Officer
							// only.
							player.sendMessage(ChatColor.GREEN + args[1] + ChatColor.AQUA + " has been promoted to " + ChatColor.GREEN + "Officer" + ChatColor.AQUA + "!");
						} else {
							// checks if the specified player is already a leader of the nation
							if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader").contains(member.getUniqueId().toString())) {
								// This check does not return, so the Officer check below still
								// runs; a target in none of the three lists gets no message.
								player.sendMessage(ChatColor.RED + args[1] + ChatColor.AQUA + " is already a " + ChatColor.GREEN + "leader" + ChatColor.AQUA + " of your nation!");
							}
							// checks if the specified player is an officer and promotes them to leader
							if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer").contains(member.getUniqueId().toString())) {
								// An officer moves to Leader the same way: remove from Officer,
								// add to Leader, then a single save.
								List<String> officerl = new ArrayList<String>();
								List<String> leaderl = new ArrayList<String>();
								officerl = data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer");
								officerl.remove(member.getUniqueId().toString());
								data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer", officerl);
								leaderl = data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader");
								leaderl.add(member.getUniqueId().toString());
								data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader", leaderl);
								data.saveNation();
								player.sendMessage(ChatColor.GREEN + args[1] + ChatColor.AQUA + " has been promoted to " + ChatColor.GREEN + "leader" + ChatColor.AQUA + "!");
							}
						}
						// Runs after every outcome of the rank checks, even when no list changed.
						fdb.updateAllNationValues(nation, data, user, db);
						} catch (Exception e) {
							player.sendMessage(ChatColor.AQUA + "Player does not exist!");
						}
					} else {
						player.sendMessage(ChatColor.RED + "Usage Error:" + ChatColor.AQUA + " /nations promote <name>");
					}
			} else {
				player.sendMessage(ChatColor.AQUA + "You're not a " + ChatColor.GREEN + "leader" + ChatColor.AQUA + " of this nation!");
			}
		} else {
			player.sendMessage(ChatColor.AQUA + "You're not part of a nation.");
		}
	}
}
