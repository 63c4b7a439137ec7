/*
 * Demotes an officer of the caller's nation to member. Only a leader can run it, and only with
 * exactly one name argument. The named player's UUID is moved from the nation's Officer list to
 * its Member list, and the data store is saved. Leaders and existing members get a message instead
 * of a change. Any exception during the lookup or the checks, including a target with no nation,
 * is reported as a player who does not exist.
 */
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

public class DemoteMember {
	
	public void demote(Player player, String[] args, DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db) {
		if (user.getNation().get(player.getUniqueId() + ".Nation") != null) {
			// Leader, Officer and Member lists hold UUID strings, so the caller's UUID is compared
			// as text.
			if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader").contains(player.getUniqueId().toString())) {
				// Two arguments means the subcommand plus the name to demote.
				if (args.length == 2) {
					try {
						// The name is resolved to an OfflinePlayer, so members who are offline can
						// be demoted too.
						OfflinePlayer member = Bukkit.getServer().getOfflinePlayer(args[1]);
						// Nation names are compared ignoring case. A target with no nation makes
						// toString throw, and the catch below handles it.
						if (user.getNation().get(player.getUniqueId() + ".Nation").toString().equalsIgnoreCase(user.getNation().get(member.getUniqueId() + ".Nation").toString())) {
							if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer").contains(member.getUniqueId().toString())) {
								List<String> memberl = new ArrayList<String>();
								List<String> officerl = new ArrayList<String>();
								officerl = data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer");
								officerl.remove(member.getUniqueId().toString());
								data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer", officerl);
								memberl = data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member");
								// The UUID is appended without checking Member first. It was just
								// removed from Officer, so it ends up in only one of the two
								// lists.
								memberl.add(member.getUniqueId().toString());
								data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member", memberl);
								data.saveNation();
								player.sendMessage(ChatColor.RED + args[1] + ChatColor.AQUA + " has been demoted to " + ChatColor.RED + "Member" + ChatColor.AQUA + "!");
							} else {
								// A target who is in neither list gets no message at all.
								if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader").contains(member.getUniqueId().toString())) {
									player.sendMessage(ChatColor.RED + args[1] + ChatColor.AQUA + " is a " + ChatColor.GREEN + "leader" + ChatColor.AQUA + " of your nation and therefore cannot be demoted!");
								}
								if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member").contains(member.getUniqueId().toString())) {
									player.sendMessage(ChatColor.RED + args[1] + ChatColor.AQUA + " is already a " + ChatColor.RED + "member" + ChatColor. AQUA + " of your nation!");
								}
							}
							// The cache is refreshed whenever the target shares the caller's
							// nation, even if nothing changed.
							fdb.updateAllNationValues(nation, data, user, db);
						} else {
							player.sendMessage(ChatColor.RED + args[1] + ChatColor.AQUA + " is not part of your nation.");
						}
						
					} catch (Exception e) {
						player.sendMessage(ChatColor.AQUA + "Player does not exist!");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Usage Error:" + ChatColor.AQUA + " /nations demote <name>");
				}
			} else {
				player.sendMessage(ChatColor.AQUA + "You're not a " + ChatColor.GREEN + "leader" + ChatColor.AQUA + " of this nation!");
			}
		} else {
			player.sendMessage(ChatColor.AQUA + "You're not part of a nation.");
		}
	}
}
