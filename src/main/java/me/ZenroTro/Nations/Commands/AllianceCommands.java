/*
 * Manages alliances between nations through a request-and-answer flow. sendRequest, which only a
 * nation's leaders may use, files the sender's nation name in the target's
 * Nation.<target>.AllyRequest list and notifies the target's online leaders. receiveRequest lets a
 * leader of the target accept or deny. Accepting adds each nation to the other's Ally list, and
 * both answers remove the entry from the leader's own AllyRequest list. Nation names come from the
 * user file entry <uuid>.Nation, existence is checked against NationManager's Nations list, and
 * war state is checked against the database's enemy list.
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

public class AllianceCommands {
	/**
	 * Expects args[1] as the target nation. The checks run in this order: the caller has a nation,
	 * leads it, the target exists, is not an enemy per the database, is not already an ally, has
	 * no pending request from the caller's nation, and is not the caller's own nation by
	 * case-insensitive name. The first check that fails picks the reply.
	 */
	public void sendRequest(Player player, String[] args, DataManager data, NationManager nation, UserManager user, Database db){
		if(user.getNation().get(player.getUniqueId()+".Nation") != null){
			if(data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Leader").contains(player.getUniqueId().toString())){
				if(nation.getNation().getStringList("Nations").contains(args[1])){
					if(!db.getEnemy(user.getNation().get(player.getUniqueId()+".Nation").toString()).contains(args[1])){
						if(!data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Ally").contains(args[1])){
							if(!data.getNation().getStringList("Nation."+args[1]+".AllyRequest").contains(user.getNation().get(player.getUniqueId()+".Nation"))){
								if(!user.getNation().get(player.getUniqueId()+".Nation").toString().equalsIgnoreCase(args[1])){
									List<String> nationli = new ArrayList<String>();
									List<String> nationl = new ArrayList<String>();
									
									nationli = nation.getNation().getStringList("Nations");
									
									nationli.remove(user.getNation().get(player.getUniqueId()+".Nation"));
									
									// Notify the online leaders of the target nation
									for(int count1 = 0; count1 < data.getNation().getStringList("Nation."+args[1]+".Leader").size(); count1++ ){
										// An offline leader gives a null Player, and a stored
										// value that is not a UUID makes fromString throw. Either
										// exception is swallowed, so the loop moves on to the next
										// leader.
										try {
											Player nPlayer = Bukkit.getServer().getPlayer(UUID.fromString(data.getNation().getStringList("Nation."+args[1]+".Leader").get(count1)));
											nPlayer.sendMessage(ChatColor.AQUA+"Your nation has received a request to become allies with "+ChatColor.GREEN+user.getNation().get(player.getUniqueId()+".Nation"));
											nPlayer.sendMessage(ChatColor.GREEN+"/nations ally <accept/deny> "+ChatColor.DARK_PURPLE+user.getNation().get(player.getUniqueId()+".Nation"));
										} catch (Exception e) {
											
										}
									}
									
									// The request is stored on the receiving nation, keyed by the
									// sender's name, which is what the duplicate check above and
									// receiveRequest look up.
									nationl.addAll(data.getNation().getStringList("Nation."+args[1]+".AllyRequest"));
									nationl.add(user.getNation().get(player.getUniqueId()+".Nation").toString());
									data.getNation().set("Nation."+args[1]+".AllyRequest", nationl);
									data.saveNation();
									player.sendMessage(ChatColor.AQUA+"Your request for an alliance has been sent.");
								} else {
									player.sendMessage(ChatColor.AQUA+"You can't become allies with yourself!");
								}
							} else {
								player.sendMessage(ChatColor.AQUA+"You've already sent an alliance request to "+ChatColor.RED+args[1]+ChatColor.AQUA+"!");
							}
						} else {
							player.sendMessage(ChatColor.AQUA+"You're already allied with this nation!");
						}
					} else {
						player.sendMessage(ChatColor.AQUA+"You're at war with this nation!");
					}
				} else {
					player.sendMessage(ChatColor.AQUA+"This nation does not exist!");
				}
			} else {
				player.sendMessage(ChatColor.AQUA+"You're not a "+ChatColor.GREEN+"leader"+ChatColor.AQUA+" of your nation!");
			}
		} else {
			player.sendMessage(ChatColor.AQUA+"You're not part of a nation!");
		}
	}
	
	/**
	 * Expects args[1] as accept or deny and args[2] as the other nation. Callers with no nation,
	 * or who are not leaders, get no reply, and any other args[1] does nothing.
	 */
	public void receiveRequest(Player player, String[] args, DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db){
		List<String> nationl = new ArrayList<String>();
		List<String> allyl = new ArrayList<String>();
		if(user.getNation().get(player.getUniqueId()+".Nation") != null){
			if(data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Leader").contains(player.getUniqueId().toString())){
				if(args[1].equalsIgnoreCase("accept")){
					if(nation.getNation().getStringList("Nations").contains(args[2])){
						if(!data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Ally").contains(args[2])){
							// Accepting requires a pending request from args[2] in the caller's
							// own AllyRequest list, which sendRequest fills.
							if(data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".AllyRequest").contains(args[2])){
								
								// Add each nation to the other's ally list
								allyl = data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Ally");
								
								allyl.add(args[2]);
								data.getNation().set("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".Ally", allyl);
								data.saveNation();
								
								// The other nation gains the caller's nation, so the alliance
								// shows on both sides. Unlike the caller's list, this set is not
								// followed right away by its own saveNation call.
								allyl = data.getNation().getStringList("Nation."+args[2]+".Ally");
								
								allyl.add(user.getNation().get(player.getUniqueId()+".Nation").toString());
								data.getNation().set("Nation."+args[2]+".Ally", allyl);
								
								Bukkit.broadcastMessage(""+ChatColor.GREEN+user.getNation().get(player.getUniqueId()+".Nation")+ChatColor.AQUA+" has become allies with "+ChatColor.GREEN+args[2]+ChatColor.AQUA+"!");
								
								// Runs after both Ally lists are set in memory but before the
								// request entry is removed.
								fdb.updateAllNationValues(nation, data, user, db);
								
								nationl.addAll(data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".AllyRequest"));
								
								// Only the request from args[2] is dropped, and any other pending
								// requests stay.
								nationl.remove(args[2]);
								data.getNation().set("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".AllyRequest", nationl);
								data.saveNation();
								
								
							} else {
								player.sendMessage(ChatColor.AQUA+"You don't have an alliance request from "+ChatColor.RED+args[2]+ChatColor.AQUA+"!");
							}
						} else {
							player.sendMessage(ChatColor.AQUA+"You're already allied with this nation!");
						}
					} else {
						player.sendMessage(ChatColor.AQUA+"This nation does not exist!");
					}
				}
				
				if(args[1].equalsIgnoreCase("deny")){
					if(nation.getNation().getStringList("Nations").contains(args[2])){
						// Denying needs only that the nation exists and that a request is pending;
						// ally state is not checked.
						if(data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".AllyRequest").contains(args[2])){
						
							nationl = new ArrayList<String>();
							
							nationl.addAll(data.getNation().getStringList("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".AllyRequest"));
							
							nationl.remove(args[2]);
							data.getNation().set("Nation."+user.getNation().get(player.getUniqueId()+".Nation")+".AllyRequest", nationl);
							data.saveNation();
							
							player.sendMessage(ChatColor.AQUA+"Peace request denied.");
							
							// Unlike sendRequest, offline leaders are skipped with a null check
							// instead of a catch.
							for(int count = 0; count < data.getNation().getStringList("Nation."+args[2]+".Leader").size(); count++){
								
								Player nPlayer = Bukkit.getServer().getPlayer(UUID.fromString(data.getNation().getStringList("Nation."+args[2]+".Leader").get(count).toString()));
								if(nPlayer != null){
									nPlayer.sendMessage(ChatColor.AQUA+"Your request for "+ChatColor.GREEN+"becoming allies"+ChatColor.AQUA+" has been "+ChatColor.RED+"denied"+ChatColor.AQUA+"!");
								}
								
							}
							
						} else {
							player.sendMessage(ChatColor.AQUA+"You're don't have an alliance request from "+ChatColor.GREEN+args[2]+ChatColor.AQUA+"!");
						}
					} else {
						player.sendMessage(ChatColor.AQUA+"This nation does not exist!");
					}
				}
			}
		}
	}
}
