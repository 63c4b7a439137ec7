/*
 * Tracks per-player claim and unclaim modes in two static maps keyed by UUID string, and handles
 * unclaim commands for nation leaders. ClaimChunk turns claiming on and stopClaim turns it off.
 * unClaim either deletes every chunk row of the leader's nation from the database, or switches the
 * player from claiming into unclaiming mode, which its stop argument ends.
 */
package me.ZenroTro.Nations.Commands;

import java.util.HashMap;

import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Main;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ClaimLand{

	private Database db;
	Main pluginstance;
	
	public Database getRDatabase() {
		return db;
	}
	
	/**
	 * Static, so every instance shares the same mode flags. An absent entry means the flag was
	 * never set, and false means it was switched off.
	 */
	public static HashMap<String, Boolean> claiming = new HashMap<String, Boolean>();
	public static HashMap<String, Boolean> unclaiming = new HashMap<String, Boolean>();
	
	/**
	 * Only nation leaders get claiming turned on, and anyone else is left unchanged without a
	 * message.
	 */
	public void ClaimChunk(Player player, DataManager data, UserManager user, NationManager nation){		
		if(user.getNation().get(player.getUniqueId()+".Nation") != null){
			if(data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Leader").contains(player.getUniqueId().toString())){
				claiming.put(player.getUniqueId().toString(), true);
			}
		}
	}
	
	public void stopClaim (Player player){
		if(claiming.get(player.getUniqueId().toString()) != null){
			if(claiming.get(player.getUniqueId().toString())){
				claiming.put(player.getUniqueId().toString(), false);
			}	
		}
	}
	
	public void unClaim(Player player, NationManager nation, DataManager data, UserManager user, String[] args, FastDataAccess fdb, Database db, Main plugin){
		// Assigns the parameter, which shadows the field of the same name, so getRDatabase still
		// returns the field.
		db = plugin.getDatabase();
		// Reads the cached map fdb.playernation rather than the user file, so a player missing
		// from the cache counts as having no nation and gets no reply.
		String playernation = fdb.playernation.get(player.getUniqueId());
		if(playernation != null){
			if(data.getNation().getStringList("Nation."+playernation+".Leader").contains(player.getUniqueId().toString())){
				if(args[1].equals("all")){
					if(claiming.get(player.getUniqueId().toString()) != null){
						if(claiming.get(player.getUniqueId().toString())){
							claiming.put(player.getUniqueId().toString(), false);
						}
					}
					// Removes every Chunks row whose nation column matches, then recomputes the
					// cached nation values.
					db.deleteValues("Chunks", "nation", playernation.toString());
					fdb.updateAllNationValues(nation, data, user, db);
					player.sendMessage(ChatColor.AQUA+"Unclaimed all chunks!");
				}
				
				if(args[1].equals("chunk")){
					if(claiming.get(player.getUniqueId().toString()) != null){
						if(claiming.get(player.getUniqueId().toString())){
							claiming.put(player.getUniqueId().toString(), false);
						}
					}
					
					// Switch the player from claiming into unclaiming mode
					unclaiming.put(player.getUniqueId().toString(), true);
					
					
				}
				
				if(args[1].equals("stop")){
					if(unclaiming.get(player.getUniqueId().toString()) != null){
						if(unclaiming.get(player.getUniqueId().toString())){
							unclaiming.put(player.getUniqueId().toString(), false);
							player.sendMessage(ChatColor.AQUA+"Unclaim stopped!");
						}
					}
				}
			}
		}
	}
}
