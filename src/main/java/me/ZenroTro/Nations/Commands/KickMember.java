/*
 * Handles a kick request. The kicker and the named target must share a nation in the user store,
 * and the kicker's rank in the nation data decides what may be removed: a leader can remove an
 * officer or a member, an officer can remove only a member, and leaders can never be kicked. A
 * removal deletes the target's UUID from the rank list and saves the nation data. It also clears
 * the target's Nation entry in both the user store and the FastDataAccess cache, and announces the
 * kick to the whole server.
 */
package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class KickMember {

	public void kick(Player player, String[] args, DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db){
		// The kicker's nation name comes from the user store key '<uuid>.Nation' and is reused as
		// the key of every 'Nation.<name>.<Rank>' list below.
		if (user.getNation().get(player.getUniqueId()+".Nation") != null) {
			// Two cases land in the catch and show the usage text: a missing args[1], or a name
			// that matches no online player, where getPlayerExact gives null and
			// member.getUniqueId throws.
			try {
				OfflinePlayer member = Bukkit.getServer().getPlayerExact(args[1]);
				if (Objects.equals(user.getNation().get(player.getUniqueId()+".Nation"), user.getNation().get(member.getUniqueId()+".Nation"))) {
					if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Leader").contains(player.getUniqueId().toString())) {
						// The officer check comes first, so a target listed as officer is removed
						// only from the Officer list.
						if ((data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Officer")).contains(member.getUniqueId().toString())) {
							List<String> officerl = new ArrayList<String>();
							// The edited list is written back with set and then saved, so the
							// removal reaches the stored nation data.
							officerl = data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Officer");
							officerl.remove(member.getUniqueId().toString());
							data.getNation().set("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Officer", officerl);
							data.saveNation();
							user.getNation().set(member.getUniqueId() + ".Nation", null);
							fdb.putPlayerNation(member.getUniqueId(), null);
							Bukkit.broadcastMessage(ChatColor.RED + args[1] + ChatColor.AQUA + " has been kicked from " + ChatColor.RED + user.getNation().get(player.getUniqueId()+".Nation") + ChatColor.AQUA + "!");
						} else {
							if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Member").contains(member.getUniqueId().toString())){
								List<String> memberl = new ArrayList<String>();
								memberl = data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Member");
								memberl.remove(member.getUniqueId().toString());										
								data.getNation().set("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Member", memberl);
								data.saveNation();
								user.getNation().set(member.getUniqueId() + ".Nation", null);
								fdb.putPlayerNation(member.getUniqueId(), null);
								Bukkit.broadcastMessage(ChatColor.RED + args[1] + ChatColor.AQUA + " has been kicked from " + ChatColor.RED + user.getNation().get(player.getUniqueId()+".Nation") + ChatColor.AQUA + "!");
							}
							// This check runs after the Member removal, not instead of it, and the
							// Leader list itself is never edited here.
							if ((data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Leader")).contains(member.getUniqueId().toString())){
								player.sendMessage(ChatColor.RED + args[1] + ChatColor.AQUA +  " is a leader of your nation and therefore cannot be kicked!");
							}
						}
					} else if ((data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Officer")).contains(player.getUniqueId().toString())) {
						if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Member").contains(member.getUniqueId().toString())){
							List<String> memberl = new ArrayList<String>();
							memberl = data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Member");
							memberl.remove(member.getUniqueId().toString());										
							data.getNation().set("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Member", memberl);
							data.saveNation();
							user.getNation().set(member.getUniqueId() + ".Nation", null);
							fdb.putPlayerNation(member.getUniqueId(), null);
							Bukkit.broadcastMessage(ChatColor.RED + args[1] + ChatColor.AQUA + " has been kicked from " + ChatColor.RED + user.getNation().get(player.getUniqueId()+".Nation") + ChatColor.AQUA + "!");
						}
						if ((data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId()+".Nation") + ".Leader")).contains(member.getUniqueId().toString())){
							player.sendMessage(ChatColor.RED + args[1] + ChatColor.AQUA +  " is a leader of your nation and therefore cannot be kicked!");
						}
					} else {
						// Reached when the kicker is in neither the Leader nor the Officer list,
						// yet the save and refresh below still run.
						player.sendMessage(ChatColor.RED + "Members" + ChatColor.AQUA + " can't kick anyone from their nations!");
					}
					
					// Saves the target's cleared user entry. It runs for every outcome once the
					// same-nation check passes, refusals included.
					user.saveNation();
					fdb.updateAllNationValues(nation, data, user, db);
				} else {
					player.sendMessage(ChatColor.RED + args[1] + ChatColor.AQUA + " is not part of your nation.");
				}
			} catch (Exception e) {
				player.sendMessage(ChatColor.RED + "Usage Error:" + ChatColor.AQUA + " /nations kick <name>");
			}
		} else {
			player.sendMessage(ChatColor.AQUA + "You're not part of a nation.");
		}		
	}
}
