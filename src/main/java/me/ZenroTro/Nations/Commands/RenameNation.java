/*
 * Renames the caller's nation to args[1] across every store. It snapshots the nation's rank, war
 * and ally lists and rewrites the War and Ally lists of each linked nation to the new name. It
 * then copies the data section under the new key and drops the old one. Last, it updates the
 * global Nations list, each listed player's nation entry and cached nation, and the database. Each
 * file is saved after its edits, and the cache for the old name is cleared before all nation
 * values are rebuilt.
 */
package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class RenameNation {

	public void rename(Player player, String args[], DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db) {
		// Copies are taken before any edit, so the lists survive the removal of the old section
		// below.
		List<String> leaderl = new ArrayList<String>();
		List<String> memberl = new ArrayList<String>();
		List<String> officerl = new ArrayList<String>();
		List<String> warl = new ArrayList<String>();
		List<String> allyl = new ArrayList<String>();
		List<String> nationl = new ArrayList<String>();
		// The caller must have a nation entry, since a null value here throws before the try block
		// is reached.
		String name = user.getNation().get(player.getUniqueId() + ".Nation").toString();
		leaderl.addAll(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader"));
		memberl.addAll(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member"));
		officerl.addAll(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer"));
		warl.addAll(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".War"));
		allyl.addAll(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Ally"));
		nationl.addAll(nation.getNation().getStringList("Nations"));
		try {
			// This is an exact, case-sensitive match against the Nations list; a missing args[1]
			// throws here and is reported as a usage error.
			if (!nation.getNation().getStringList("Nations").contains(args[1])) {
				// Each enemy nation's War list swaps the old name for the new one, so wars carry
				// over under the new name.
				for (int count = 0; count < warl.size(); count++) {
					List<String> warli = new ArrayList<String>();
					warli.addAll(data.getNation().getStringList("Nation." + warl.get(count) + ".War"));
					warli.remove(user.getNation().get(player.getUniqueId() + ".Nation"));
					warli.add(args[1]);
					data.getNation().set("Nation." + warl.get(count) + ".War", warli);
				}
				// The same swap runs on each ally's Ally list; remove takes out only the first
				// occurrence of the old name.
				for (int count = 0; count < allyl.size(); count++) {
					List<String> allyli = new ArrayList<String>();
					allyli.addAll(data.getNation().getStringList("Nation." + allyl.get(count) + ".Ally"));
					allyli.remove(name);
					allyli.add(args[1]);
					data.getNation().set("Nation." + allyl.get(count) + ".Ally", allyli);
				}
				// The whole section moves to the new name (allies, kills, home, boosters, flags and
				// requests with it) before the old name is removed.
				data.getNation().set("Nation." + args[1], data.getNation().get("Nation." + name));
				// This must run after the copy above, because removing the old section first would
				// leave nothing to copy.
				data.getNation().getConfigurationSection("Nation").set(user.getNation().get(player.getUniqueId() + ".Nation").toString(), null);
				// The four lists are written again from the snapshots, so the new section holds
				// the lists as they were read at the start.
				data.getNation().set("Nation." + args[1] + ".Leader", leaderl);
				data.getNation().set("Nation." + args[1] + ".Member", memberl);
				data.getNation().set("Nation." + args[1] + ".Officer", officerl);
				data.getNation().set("Nation." + args[1] + ".War", warl);
				data.saveNation();
				nationl.remove(user.getNation().get(player.getUniqueId() + ".Nation"));
				nationl.add(args[1]);
				nation.getNation().set("Nations", nationl);
				nation.saveNation();
				// Every leader, member and officer gets the new name in the user file and in the
				// fast-access cache; each stored entry must be a valid UUID string or
				// UUID.fromString throws.
				for (int count = 0; count < leaderl.size(); count++) {
					user.getNation().set(UUID.fromString(leaderl.get(count)) + ".Nation", args[1]);
					fdb.putPlayerNation(UUID.fromString(leaderl.get(count)), args[1]);
				}
				for (int count = 0; count < memberl.size(); count++) {
					user.getNation().set(UUID.fromString(memberl.get(count)) + ".Nation", args[1]);
					fdb.putPlayerNation(UUID.fromString(memberl.get(count)), args[1]);
				}
				for (int count = 0; count < officerl.size(); count++) {
					user.getNation().set(UUID.fromString(officerl.get(count)) + ".Nation", args[1]);
					fdb.putPlayerNation(UUID.fromString(officerl.get(count)), args[1]);
				}
				user.saveNation();
				Bukkit.broadcastMessage(ChatColor.AQUA + "The nation " + ChatColor.GREEN + name + ChatColor.AQUA + " has been renamed to " + ChatColor.GREEN + args[1] + ChatColor.AQUA + "!");
				// The database row is renamed first, then the old name's cached values are cleared
				// before all nation values are rebuilt from the saved files.
				db.renameNation(args[1], name);
				fdb.deleteAllNationValues(name, nation, data, user);
				fdb.updateAllNationValues(nation, data, user, db);
			} else {
				player.sendMessage(ChatColor.AQUA + "That nation already exists!");
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			player.sendMessage(ChatColor.RED + "Usage Error: " + ChatColor.AQUA + "/nations rename <nation>");
		}
	}
}
