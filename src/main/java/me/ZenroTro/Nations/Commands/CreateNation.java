/*
 * Creates a nation for a player who has none, as long as args[1] matches no existing nation name
 * when case is ignored. It writes the player's user record, appends the name to the global nation
 * list, and records the player as the only leader in the data store. Each of these stores is saved
 * right after its own writes. The FastDataAccess caches are then rebuilt from the saved data, and
 * the new nation is announced to the server.
 */
package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.List;

import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Main;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class CreateNation {
	
	private NationFlags flags;
	
	public void Create(Player player, String[] args, DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db, Main plugin) {
		// A null Nation entry under the player's UUID means they belong to no nation. The caller
		// must supply args[1].
		if (user.getNation().get(player.getUniqueId() + ".Nation") == null) {
			// The duplicate check ignores case, so an existing "Rome" blocks "rome".
			if (!nation.getNation().getStringList("Nations").stream().anyMatch(args[1]::equalsIgnoreCase)) {
				
				flags = plugin.getNationFlags();
				
				List<String> list = new ArrayList<String>();
				list.add(player.getUniqueId().toString());
				
				List<String> nlist = new ArrayList<String>();
				nlist.addAll(nation.getNation().getStringList("Nations"));
				
				user.getNation().set(player.getUniqueId() + ".Nation", args[1]);
				user.getNation().set(player.getUniqueId() + ".Name", player.getName());
				user.getNation().set(player.getUniqueId() + ".Toggle", false);
				// Kills is set only when it is absent, so a player who once left a nation keeps
				// their earlier count.
				if (user.getNation().get(player.getUniqueId() + ".Kills") == null) {
					user.getNation().set(player.getUniqueId() + ".Kills", 0);
				}
				user.saveNation();
				
				nlist.add(args[1]);
				nation.getNation().set("Nations", nlist);
				nation.saveNation();
				
				data.getNation().set("Nation." + args[1] + ".Leader", list);
				flags.setNeedsMembers(args[1], true, data);
				data.saveNation();
				// Leader caches are reloaded for every listed nation, not only the new one.
				for (String nations : nation.getNation().getStringList("Nations")) {
					fdb.putNationLeaders(nations, data.getNation().getStringList("Nation." + nations + ".Leader"));
				}
				fdb.updateAllNationValues(nation, data, user, db);
				fdb.putPlayerNation(player.getUniqueId(), args[1]);
				Bukkit.broadcastMessage(ChatColor.AQUA + "Nation " + ChatColor.GREEN + args[1] + ChatColor.AQUA + " has been created!");
			} else {
				player.sendMessage(ChatColor.AQUA + "The nation " + ChatColor.RED + args[1] + ChatColor.AQUA + " already exists.");
			}
		} else {
			player.sendMessage(ChatColor.AQUA + "You're already part of a nation.");
		}
	}
}
