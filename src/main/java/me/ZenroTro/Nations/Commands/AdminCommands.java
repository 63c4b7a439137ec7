/*
 * Handles admin and membership commands: adding an online player to a nation, moving the caller
 * into a nation as a leader, replacing a player's kill points and recounting their nation's kills,
 * and reloading configuration. Rosters are lists of UUID strings under Nation.<name>.Leader,
 * Member and Officer in DataManager. UserManager maps each UUID to its .Nation and .Name.
 * Membership changes write and save both files, then call FastDataAccess.putPlayerNation and
 * updateAllNationValues so cached values follow the files. Most argument errors end in usage
 * messages from catch blocks.
 */
package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Main;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AdminCommands {
	private Main plugin = Main.getPlugin(Main.class);
	
	/**
	 * This and booster are assigned from plugin getters inside setPoints just before use, not at
	 * construction.
	 */
	private ToggleObjective toggle;
	
	private NationBoosters booster;
	
	/**
	 * Expects <nation> addmember <player>, and the target must be online because getPlayerExact is
	 * used. A caller without nations.admin is told so, while a caller with it and a different
	 * args[1] gets no reply. The inner catch covers a missing args[2] and the outer one a missing
	 * args[1].
	 */
	public void addMember(Player player, String[] args, DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db){
		try {
			if(args[1].equalsIgnoreCase("addmember") && player.hasPermission("nations.admin")) {
				try {
				if(data.getNation().get("Nation."+args[0]) != null){
					List<String> list = new ArrayList<String>();
					List<String> llist = new ArrayList<String>();
					Player member = Bukkit.getServer().getPlayerExact(args[2]);
					if(member != null){
					llist.addAll(data.getNation().getStringList("Nation."+args[0]+".Leader"));
					list.addAll(data.getNation().getStringList("Nation."+args[0]+".Member"));
				
					// If any of these three checks fails, the reply is the "already a part of"
					// message below. That includes a player who already has some other nation in
					// the user file.
					if(!list.contains(member.getUniqueId().toString())){
						if(!llist.contains(member.getUniqueId().toString())){
							if(user.getNation().get(member.getUniqueId().toString()+".Nation") == null){
								// The user entry is saved first, then the UUID is appended to the
								// Member list read above and saved.
								user.getNation().set(member.getUniqueId().toString()+".Nation", args[0]);
								user.getNation().set(member.getUniqueId()+".Name", member.getName());
								user.saveNation();
								list.add(member.getUniqueId().toString());
								data.getNation().set("Nation."+args[0]+".Member", list);
								data.saveNation();
								Bukkit.broadcastMessage(ChatColor.GREEN+args[2]+ChatColor.AQUA+" has joined "+ChatColor.GREEN+args[0]+ChatColor.AQUA+"!");
								fdb.putPlayerNation(member.getUniqueId(), args[0]);
								fdb.updateAllNationValues(nation, data, user, db);
								return;
							}
						}
					}
					
					player.sendMessage(ChatColor.GREEN+args[2]+ChatColor.AQUA+" is already a part of "+ChatColor.GREEN+args[0]+ChatColor.AQUA+"!");
					} else {
						player.sendMessage(ChatColor.AQUA+"That player doesn't exist.");
					}
					
				} else {
					player.sendMessage(ChatColor.AQUA+"The nation "+ChatColor.RED+args[0]+ChatColor.AQUA+" doesn't exist.");
				}
				} catch (Exception e){
					player.sendMessage(ChatColor.RED+"Usage Error:"+ChatColor.AQUA+" /nations <nation> addmember <name>");
				}
			} else if(!player.hasPermission("nations.admin")){
				player.sendMessage(ChatColor.RED+"You do not have enough permission!");
			}
		} catch (Exception e){
			player.sendMessage(ChatColor.RED+"Usage Error:"+ChatColor.AQUA+" /nations <nation> addmember <name>");
		}
		
		
	}
	
	/**
	 * Moves the caller into nation args[1] as a leader, first removing them from each role list of
	 * their current nation. The old lists are read up front, keyed by the nation still named in
	 * the user file.
	 */
	public void join(Player player, String[] args, DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db){
		List<String> memberl = new ArrayList<String>();
		List<String> leaderl = new ArrayList<String>();
		List<String> officerl = new ArrayList<String>();
		memberl.addAll(data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Member"));
		leaderl.addAll(data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Leader"));
		officerl.addAll(data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Officer"));
		try {
			if(user.getNation().get(player.getUniqueId()+".Nation") != null){
				// Leave the current nation before joining the new one
				if(memberl.contains(player.getUniqueId().toString())){
					// Each list is saved only if it held the player. These lookups still resolve
					// to the old nation because the user entry is cleared only afterwards.
					memberl.remove(player.getUniqueId().toString());
					data.getNation().set("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Member", memberl);
					data.saveNation();
				}
				if(leaderl.contains(player.getUniqueId().toString())){
					leaderl.remove(player.getUniqueId().toString());
					data.getNation().set("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Leader", leaderl);
					data.saveNation();
				}
				if(officerl.contains(player.getUniqueId().toString())){
					officerl.remove(player.getUniqueId().toString());
					data.getNation().set("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Officer", officerl);
					data.saveNation();
				}
				
				user.getNation().set(player.getUniqueId()+".Nation", null);
				user.saveNation();
				
				// leaderl now points at the target nation's list, and the UUID is appended to
				// whatever it already holds.
				leaderl = data.getNation().getStringList("Nation."+args[1]+".Leader");
				leaderl.add(player.getUniqueId().toString());
				data.getNation().set("Nation."+args[1]+".Leader", leaderl);
				data.saveNation();
				
				user.getNation().set(player.getUniqueId()+".Nation", args[1]);
				user.getNation().set(player.getUniqueId()+".Name", player.getName());
				user.saveNation();
				
				player.sendMessage(ChatColor.AQUA+"You joined "+ChatColor.GREEN+args[1]+ChatColor.AQUA+" and became a "+ChatColor.GREEN+"leader"+ChatColor.AQUA+"!");
			} else {
				leaderl = data.getNation().getStringList("Nation."+args[1]+".Leader");
				leaderl.add(player.getUniqueId().toString());
				data.getNation().set("Nation."+args[1]+".Leader", leaderl);
				data.saveNation();
				
				user.getNation().set(player.getUniqueId()+".Nation", args[1]);
				user.getNation().set(player.getUniqueId()+".Name", player.getName());
				user.saveNation();
				
				player.sendMessage(ChatColor.AQUA+"You joined "+ChatColor.GREEN+args[1]+ChatColor.AQUA+" and became a "+ChatColor.GREEN+"leader"+ChatColor.AQUA+"!");
			}	
			fdb.putPlayerNation(player.getUniqueId(), args[1]);
			fdb.updateAllNationValues(nation, data, user, db);
		}catch(Exception e){
			player.sendMessage(ChatColor.RED+"Usage Error:"+ChatColor.AQUA+" /nations join <nation>");
		}
	}
	
		/**
		 * Expects exactly four args, points <player> set <amount>, and reads only args[1] and
		 * args[3]. The name is resolved as an OfflinePlayer, so the database row can be replaced
		 * even when the player is offline. The replacement is a delete followed by an insert.
		 */
		public void setPoints(Database db, Player player, String[] args, DataManager data, NationManager nation, UserManager user){
		if(args.length == 4){
			OfflinePlayer member = Bukkit.getServer().getOfflinePlayer(args[1]);
			// Parsed before the old row is deleted, so an amount that is not a number keeps it.
			int points = Integer.parseInt(args[3]);
			db.deleteValues("KillPoints", "UUID", member.getUniqueId().toString());
			db.setKillPoints(member.getUniqueId().toString()	, points);
			player.sendMessage(ChatColor.AQUA+"Set the points of "+ChatColor.GREEN+member.getName()+ChatColor.AQUA+" to "+ChatColor.GREEN+Integer.parseInt(args[3]));
			try {
				// The recount needs a Player. A failed cast or any later exception is swallowed by
				// the empty catch, which leaves the new points saved but the nation total, booster
				// and objective untouched.
				Player member1 = (Player) member;
				int count = 0;
				int kills = 0;
				
				// Sum the kills of all leaders, members and officers of the nation
				for(count = 0; count < data.getNation().getStringList("Nation."+user.getNation().get(member1.getUniqueId()+".Nation")+".Leader").size();count++){
					// Adds each listed UUID's points, and a null from the database counts as 0.
					// Example: leader A with 5, member B with no stored value, member C with 3 and
					// no officers gives 5 + 0 + 3 = 8, stored at Nation.<name>.Kills.
					kills += Objects.requireNonNullElse(db.getKillPoints(data.getNation().getStringList("Nation."+user.getNation().get(member1.getUniqueId()+".Nation")+".Leader").get(count)), 0);
				}
				
				for(count = 0; count < data.getNation().getStringList("Nation."+user.getNation().get(member1.getUniqueId()+".Nation")+".Member").size();count++){
					kills += Objects.requireNonNullElse(db.getKillPoints(data.getNation().getStringList("Nation."+user.getNation().get(member1.getUniqueId()+".Nation")+".Member").get(count)), 0);
				}
				
				for(count = 0; count < data.getNation().getStringList("Nation."+user.getNation().get(member1.getUniqueId()+".Nation")+".Officer").size();count++){
					kills += Objects.requireNonNullElse(db.getKillPoints(data.getNation().getStringList("Nation."+user.getNation().get(member1.getUniqueId()+".Nation")+".Officer").get(count)), 0);
				}
				
				data.getNation().set("Nation."+user.getNation().get(member1.getUniqueId()+".Nation")+".Kills", kills);
				data.saveNation();
				// The booster check gets the admin who ran the command, and the kill objective
				// toggle gets the target player.
				booster = plugin.getNationBoosters();
				booster.checkBooster(db, player, data, user);
				toggle = plugin.getToggleObjective();
				toggle.ToggleKills(db, member1, user, data);
			} catch (Exception e) {
				
			}
		} else {
			player.sendMessage(ChatColor.RED+"Usage Error:"+ChatColor.AQUA+" /nations points <player> set <amount>");
		}
	}
	
	/**
	 * The reply text comes from the config as loaded before this reload. saveDefaultConfig writes
	 * config.yml only when it is missing, and then the config and the three data files are reread.
	 */
	public void reloadNationConfig(CommandSender sender, DataManager data, NationManager nation, UserManager user){
		sender.sendMessage(plugin.getConfig().getString("reload.message"));
		plugin.saveDefaultConfig();
		plugin.reloadConfig();
		data.reloadNations();
		nation.reloadNations();
		user.reloadNations();
	}
}
