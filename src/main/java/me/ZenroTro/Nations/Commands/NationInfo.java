/*
 * Sends the viewing player a chat report on one nation: name, total kill points, boosters,
 * leaders, officers, members with their points, allies and enemies, framed by gold lines. One path
 * starts from a player name and finds that player's nation in the user file. The other starts from
 * a listed nation name. Both read role lists of UUID strings from the data file, take each UUID's
 * display name from the user file and its kill points from the database, and show a missing score
 * as 0. Both write the summed points back as the nation's Kills value and save the data file.
 */
package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Main;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class NationInfo {

	/**
	 * Booster checker taken from the plugin at the start of each getInfo call and only read inside
	 * that call.
	 */
	NationBoosters booster;
	
	/**
	 * Shows nation info for args[1], which must be present, or an ArrayIndexOutOfBoundsException
	 * is thrown. args[1] is read two ways. If it is not in the "Nations" list it is taken as a
	 * player name and that player's nation is shown. If it is in the list and "Nation.<args[1]>"
	 * exists in the data file, that nation is shown.
	 */
	public void getInfo(Database db, Player player, String[] args, DataManager data, NationManager nation, UserManager user, Main plugin) {
		this.booster = plugin.getNationBoosters();
		// Running total of kill points. The two branches below have opposite contains checks, so
		// at most one adds to it and it starts at 0 there.
		int kills = 0;
	if (!nation.getNation().getStringList("Nations").contains(args[1])){
		
		// The UUID of this player is the key for every user-file read in this branch, as
		// "<uuid>.Name" and "<uuid>.Nation".
		OfflinePlayer member = Bukkit.getOfflinePlayer(args[1]);
		
		// Only a player with both a stored name and a stored nation gets the report. The else-if
		// branches below cover a name with no nation and no stored name at all.
		if(user.getNation().get(member.getUniqueId() + ".Name") != null && user.getNation().get(member.getUniqueId() + ".Nation") != null){
			// The nation name is kept here for the kill totals and the enemy lookup. The other
			// sections read the same key again from the user file.
			String membernation = user.getNation().get(member.getUniqueId() + ".Nation").toString();
			// Runs the booster check for the looked-up player only when the in-memory nation map
			// has an entry for their UUID.
			if (FastDataAccess.playernation.get(member.getUniqueId()) != null) booster.checkBooster(db, member, data, user);
		if (member.getUniqueId() == player.getUniqueId()) {
			user.getNation().set(member.getUniqueId() + ".Name", player.getName());
			user.saveNation();
		}
		player.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
		player.sendMessage(ChatColor.AQUA + "Nation: " + ChatColor.GREEN + ChatColor.BOLD + user.getNation().get(member.getUniqueId() + ".Nation"));
		List<String> leaderlist = new ArrayList<>();
		// Leader entries are UUID strings. Each one is used as a user-file key for a display name
		// and passed to the database for points.
		leaderlist.addAll(data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Leader"));
		// The sort works on the UUID strings, not the display names, so the order shown follows
		// the IDs.
		Collections.sort(leaderlist);
        String[] leaderarray = leaderlist.toArray(new String[0]);
		String answer = "";

		// Joins leaders as Name:points with a comma after every entry but the last. For two
		// leaders, A with 5 and B with no score, the text reads A:5, B:0, colour codes aside.
		for(int count = 0; count < leaderarray.length; count++){
			if(count < (leaderarray.length - 1)){
				if(db.getKillPoints(leaderarray[count]) == null) answer = answer + user.getNation().get(leaderarray[count] + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + 0 + ChatColor.AQUA + ", " + ChatColor.GREEN;
				else answer = answer + user.getNation().get(leaderarray[count] + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + db.getKillPoints(leaderarray[count]) + ChatColor.AQUA + ", " + ChatColor.GREEN;
			}else{
				// The last entry gets no trailing comma, and requireNonNullElse shows a missing
				// score as 0, the same as the branch above.
				answer = answer + user.getNation().get(leaderarray[count] + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + Objects.requireNonNullElse(db.getKillPoints(leaderarray[count]), 0);
			}
		}
		
		// Sums points over leaders, members and officers, and a null score adds 0. Leaders with 5
		// and 3 plus one member with no score give 8. A UUID listed under two roles is counted
		// once per role.
		for(int count = 0; count < data.getNation().getStringList("Nation." + membernation + ".Leader").size(); count++) kills += db.getKillPoints(data.getNation().getStringList("Nation." + membernation + ".Leader").get(count)) == null ? 0 : db.getKillPoints(data.getNation().getStringList("Nation." + membernation + ".Leader").get(count));
		for(int count = 0; count < data.getNation().getStringList("Nation." + membernation + ".Member").size(); count++) kills += db.getKillPoints(data.getNation().getStringList("Nation." + membernation + ".Member").get(count)) == null ? 0 : db.getKillPoints(data.getNation().getStringList("Nation." + membernation + ".Member").get(count));
		for(int count = 0; count < data.getNation().getStringList("Nation." + membernation + ".Officer").size(); count++) kills += db.getKillPoints(data.getNation().getStringList("Nation." + membernation + ".Officer").get(count)) == null ? 0 : db.getKillPoints(data.getNation().getStringList("Nation." + membernation + ".Officer").get(count));
		
		// Booster names are joined like the leaders: gold name, then an aqua comma before each
		// following entry. An empty list leaves the line blank after its label.
		String boosters = "";
		for(int count = 0; count < data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Booster").size(); count++) {
			if(count < (data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Booster").size() - 1)) boosters = boosters + ChatColor.GOLD + data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Booster").get(count) + ChatColor.AQUA + ", ";
			   else boosters = boosters + ChatColor.GOLD + data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Booster").get(count);
		}
		
		// Stores the fresh total under the nation's Kills key and saves at once, so the file
		// matches the number the viewer is shown.
		data.getNation().set("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Kills", kills);
		data.saveNation();
		// Also runs the booster check for the viewer's own nation when the in-memory map has one
		// for them.
		if (FastDataAccess.playernation.get(player.getUniqueId()) != null) booster.checkBooster(db, player, data, user);
		player.sendMessage(ChatColor.AQUA + "  TotalKills: " + ChatColor.RED + kills);
		player.sendMessage(ChatColor.AQUA + "  Boosters: " + boosters);
		player.sendMessage(ChatColor.AQUA + "  Leaders: " + ChatColor.GREEN + answer);
		// answer is cleared so the officer line can be built in the same variable.
		answer ="";
		
		// Officers are listed in stored order. Unlike leaders and members, they are not sorted.
		for(int count = 0; count < data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Officer").size(); count++){
			if(count < data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Officer").size() - 1){
				if(db.getKillPoints(data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Officer").get(count)) == null) answer = answer + user.getNation().get(data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Officer").get(count) + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + 0 + ChatColor.AQUA + ", " + ChatColor.GREEN;
			else answer = answer + user.getNation().get(data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Officer").get(count) + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + db.getKillPoints(data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Officer").get(count)) + ChatColor.AQUA + ", " + ChatColor.GREEN;
			}else answer = answer + user.getNation().get(data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Officer").get(count) + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + Objects.requireNonNullElse(db.getKillPoints(data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Officer").get(count)), 0);
		}
		
		player.sendMessage(ChatColor.AQUA + "  Officers: " + ChatColor.GREEN + answer);
		
		List<String> memberlist = new ArrayList<>();
		memberlist.addAll(data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Member"));
		Collections.sort(memberlist);
        String[] memberarray = memberlist.toArray(new String[0]);
        
		player.sendMessage(ChatColor.AQUA + "  Members: ");
		// Each member gets a line of its own as "- Name:points", in UUID-string order.
		for(int i = 0; i < memberarray.length; i++) {
			if (db.getKillPoints(memberarray[i]) == null) player.sendMessage(ChatColor.GREEN + "  - " + user.getNation().get(memberarray[i] + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + 0);
			else player.sendMessage(ChatColor.GREEN + "  - " + user.getNation().get(memberarray[i] + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + db.getKillPoints(memberarray[i]));
		}
		
			// Allies are nation names, printed as stored without sorting.
			List<String> allylist = new ArrayList<String>();
			allylist.addAll(data.getNation().getStringList("Nation." + user.getNation().get(member.getUniqueId() + ".Nation") + ".Ally"));
			player.sendMessage(ChatColor.AQUA + "  Allies: ");
			for(int i = 0; i < allylist.size(); i++) player.sendMessage(ChatColor.GREEN + "  - " + allylist.get(i));
		
		List<String> warlist = new ArrayList<String>();
		// Enemies come from the database for the player's nation, not from the data file.
		warlist.addAll(db.getEnemy(membernation));
		
        String[] wararray = warlist.toArray(new String[0]);
        
		player.sendMessage(ChatColor.AQUA + "  Enemies: ");
		// Each enemy line adds war progress as this nation's war kills against that enemy over the
		// war goal, shown as for example 12/50.
		for(int i = 0; i < wararray.length; i++) player.sendMessage(ChatColor.RED + "  - " + wararray[i] + ChatColor.GRAY + " | " + ChatColor.RED + "Wargoal: " + ChatColor.LIGHT_PURPLE + db.getWarKills(membernation, wararray[i]) + "/" + db.getWarGoals(membernation, wararray[i]));
		
		player.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
		
	} else if (user.getNation().get(member.getUniqueId() + ".Nation") == null && user.getNation().get(member.getUniqueId() + ".Name") != null){
		// Reached when the player has a stored name but no nation.
		player.sendMessage(ChatColor.AQUA + "This player does not have a nation!");
	} else if (user.getNation().get(member.getUniqueId() + ".Name") == null){
		// No stored name means the UUID was never recorded in the user file.
		player.sendMessage(ChatColor.AQUA + "This player does not exist!");
	}
	}
	// Only a listed name is used in the path, so a name with dots can't reach into, and the Kills
	// write below overwrite, a nation's own keys.
	if (nation.getNation().getStringList("Nations").contains(args[1]) && data.getNation().get("Nation." + args[1]) != null){
		// leader ends as the first listed leader, because the loop assigns index 0 on every pass.
		// It stays null when the list is empty. UUID.fromString throws if that entry is not a
		// valid UUID.
		OfflinePlayer leader = null;
		for(int count = 0; count < data.getNation().getStringList("Nation." + args[1] + ".Leader").size(); count++) {
			if (data.getNation().getStringList("Nation." + args[1] + ".Leader").size() != 0) leader = Bukkit.getOfflinePlayer(UUID.fromString(data.getNation().getStringList("Nation." + args[1] + ".Leader").get(0)));
		}
		// checkBooster is called only under the same non-empty condition that made leader
		// non-null.
		if (data.getNation().getStringList("Nation." + args[1] + ".Leader").size() != 0) booster.checkBooster(db, leader, data, user);
		player.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
		// The header prints args[1] as typed. It matched a listed nation name exactly, since
		// List.contains compares with equals.
		player.sendMessage(ChatColor.AQUA + "Nation: " + ChatColor.GREEN + ChatColor.BOLD + args[1]);
		List<String> leaderlist = new ArrayList<String>();
		leaderlist.addAll(data.getNation().getStringList("Nation." + args[1] + ".Leader"));
		Collections.sort(leaderlist);
        String[] leaderarray = leaderlist.toArray(new String[0]);
		String answer = "";
		for(int count = 0; count < leaderarray.length; count++) {
			if(count < (leaderarray.length - 1)) {
				if (db.getKillPoints(leaderarray[count]) == null) answer = answer + user.getNation().get(leaderarray[count] + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + 0 + ChatColor.AQUA + ", " + ChatColor.GREEN;
				else answer = answer + user.getNation().get(leaderarray[count] + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + db.getKillPoints(leaderarray[count]) + ChatColor.AQUA + ", " + ChatColor.GREEN;
			} else {
				answer = answer + user.getNation().get(leaderarray[count] + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + Objects.requireNonNullElse(db.getKillPoints(leaderarray[count]), 0);
			}
		}
		// Uses the same three-role sum as the player path. Here the total is saved before the
		// booster text is built, which changes nothing in what is shown.
		for(int count = 0; count < data.getNation().getStringList("Nation." + args[1] + ".Leader").size(); count++) kills += db.getKillPoints(data.getNation().getStringList("Nation." + args[1] + ".Leader").get(count)) == null ? 0 : db.getKillPoints(data.getNation().getStringList("Nation." + args[1] + ".Leader").get(count));
		for(int count = 0; count < data.getNation().getStringList("Nation." + args[1] + ".Member").size(); count++) kills += db.getKillPoints(data.getNation().getStringList("Nation." + args[1] + ".Member").get(count)) == null ? 0 : db.getKillPoints(data.getNation().getStringList("Nation." + args[1] + ".Member").get(count));
		for(int count = 0; count < data.getNation().getStringList("Nation." + args[1] + ".Officer").size(); count++) kills += db.getKillPoints(data.getNation().getStringList("Nation." + args[1] + ".Officer").get(count)) == null ? 0 : db.getKillPoints(data.getNation().getStringList("Nation." + args[1] + ".Officer").get(count));
		data.getNation().set("Nation." + args[1] + ".Kills", kills);
		data.saveNation();
		String boosters = "";
		for(int count = 0; count < data.getNation().getStringList("Nation." + args[1] + ".Booster").size(); count++) {
			if(count < (data.getNation().getStringList("Nation." + args[1] + ".Booster").size() - 1)) boosters = boosters + ChatColor.GOLD + data.getNation().getStringList("Nation." + args[1] + ".Booster").get(count) + ChatColor.AQUA + ", ";
			   else boosters = boosters + ChatColor.GOLD + data.getNation().getStringList("Nation." + args[1] + ".Booster").get(count);
		}
		player.sendMessage(ChatColor.AQUA + "  TotalKills: " + ChatColor.RED + kills);
		player.sendMessage(ChatColor.AQUA + "  Boosters: " + boosters);
		player.sendMessage(ChatColor.AQUA + "  Leaders: " + ChatColor.GREEN + answer);
		answer = "";
		for(int count = 0; count < data.getNation().getStringList("Nation." + args[1] + ".Officer").size(); count++) {
			// kpoints holds the score with null as 0. The non-last branch still checks null on its
			// own, while the last entry uses kpoints directly.
			int kpoints = db.getKillPoints(data.getNation().getStringList("Nation." + args[1] + ".Officer").get(count)) == null ? 0 : db.getKillPoints(data.getNation().getStringList("Nation." + args[1] + ".Officer").get(count));
			if(count < data.getNation().getStringList("Nation." + args[1] + ".Officer").size() - 1) {
				if(db.getKillPoints(data.getNation().getStringList("Nation." + args[1] + ".Officer").get(count)) == null) answer = answer + user.getNation().get(data.getNation().getStringList("Nation." + args[1] + ".Officer").get(count) + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + 0 + ChatColor.AQUA + ", " + ChatColor.GREEN;
				   else answer = answer + user.getNation().get(data.getNation().getStringList("Nation." + args[1] + ".Officer").get(count) + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + kpoints + ChatColor.GREEN + ", " + ChatColor.GREEN;
			} else answer = answer + user.getNation().get(data.getNation().getStringList("Nation." + args[1] + ".Officer").get(count) + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + kpoints;
		}
		player.sendMessage(ChatColor.AQUA + "  Officers: " + ChatColor.GREEN + answer);
		List<String> memberlist = new ArrayList<String>();
		memberlist.addAll(data.getNation().getStringList("Nation." + args[1] + ".Member"));
		Collections.sort(memberlist);
        String[] memberarray = memberlist.toArray(new String[0]);
		player.sendMessage(ChatColor.AQUA + "  Members: ");
		for(int i = 0; i < memberarray.length; i++) {
			if (db.getKillPoints(memberarray[i]) == null) {
				player.sendMessage(ChatColor.GREEN + "  - " + user.getNation().get(memberarray[i] + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + 0);
			} else {
				player.sendMessage(ChatColor.GREEN + "  - " + user.getNation().get(memberarray[i] + ".Name") + ChatColor.AQUA + ":" + ChatColor.RED + db.getKillPoints(memberarray[i]));
			}
		}
		List<String> allylist = new ArrayList<String>();
		allylist.addAll(data.getNation().getStringList("Nation." + args[1] + ".Ally"));
		// Unlike the player path, allies and enemies are sorted alphabetically here.
		Collections.sort(allylist);
		player.sendMessage(ChatColor.AQUA + "  Allies: ");
		for(int i = 0; i < allylist.size(); i++) {
			player.sendMessage(ChatColor.GREEN + "  - " + allylist.get(i));
		}
		List<String> warlist = new ArrayList<String>();
		warlist.addAll(db.getEnemy(args[1]));
		Collections.sort(warlist);
        String[] wararray = warlist.toArray(new String[0]);
		player.sendMessage(ChatColor.AQUA + "  Enemies: ");
		for(int i = 0; i < wararray.length; i++) {
			// Enemies here show only the name, without the war kills and goal shown in the player
			// path.
			player.sendMessage(ChatColor.RED + "  - " + wararray[i]);
		}
		player.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
	}
	
	}
}
