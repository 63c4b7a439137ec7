/*
 * Handles nation invitations. sendInvite lets a leader add their nation's name to an online,
 * nationless player's Invite list in the user file. receiveInvite takes accept or deny with a
 * nation name. On accept it adds the player to the nation's members, sets their nation in both the
 * file and the cache, and notifies the online roster. In every case it then removes that nation
 * from the player's invites and rebuilds the cache.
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

public class InviteNation {

	public void sendInvite(Player player, String[] args, DataManager data, UserManager user) {
		// Requires that the sender has a nation and is in its leader list; otherwise only the
		// no-nation message is sent.
		if(user.getNation().get(player.getUniqueId() + ".Nation") != null
				&& data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader").contains(player.getUniqueId().toString())) {
			// A missing args[1] throws and lands in the catch, which sends the usage message.
			try {
				// getPlayerExact finds only online players with that exact name, so an offline
				// player also gets the "does not exist" reply.
				Player member = Bukkit.getServer().getPlayerExact(args[1]);
				if (member != null) {
					if (user.getNation().get(member.getUniqueId() + ".Nation") == null) {
						// One nation cannot invite the same player twice while an earlier invite
						// is still pending.
						if (!user.getNation().getStringList(member.getUniqueId() + ".Invite").contains(user.getNation().get(player.getUniqueId() + ".Nation").toString())) {
							member.sendMessage(ChatColor.AQUA + "You have been invited to join " + ChatColor.GREEN + user.getNation().get(player.getUniqueId() + ".Nation") + ChatColor.AQUA + ".");
							member.sendMessage(ChatColor.GREEN + "/nations accept " + user.getNation().get(player.getUniqueId() + ".Nation") + ChatColor.AQUA + " or " + ChatColor.GREEN + "/nations deny " + user.getNation().get(player.getUniqueId() + ".Nation"));
					        List<String> memberl = new ArrayList<String>();
					        memberl.addAll(user.getNation().getStringList(member.getUniqueId() + ".Invite"));
					        memberl.add(user.getNation().get(player.getUniqueId() + ".Nation").toString());
					        user.getNation().set(member.getUniqueId() + ".Invite", memberl);
					        // The target's name is stored next to their invites.
					        user.getNation().set(member.getUniqueId() + ".Name", member.getName());
					        user.saveNation();
					        player.sendMessage(ChatColor.AQUA + "You have invited " + ChatColor.GREEN + args[1] + ChatColor.AQUA + " to your nation!");
						}
						else {player.sendMessage(ChatColor.AQUA + "You have already sent an invite to this player!");}
					}
					else {player.sendMessage(ChatColor.AQUA + "This player is already part of a nation!");}
				}
				else {player.sendMessage(ChatColor.AQUA + "This player does not exist!");}
			}
			catch (Exception e) {player.sendMessage(ChatColor.RED + "Usage Error:" + ChatColor.AQUA + " /nations invite <name>");}
		}
		else {player.sendMessage(ChatColor.AQUA + "You do not have a nation.");}
	}
	
	public void receiveInvite(Player player, String[] args, DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db) {
		try {
			// args[1] must appear in the master Nations list before anything else is checked, and
			// a missing argument falls to the usage catch.
			if (nation.getNation().getStringList("Nations").contains(args[1])) {
				if (user.getNation().get(player.getUniqueId() + ".Nation") == null) {
					List<String> invl = new ArrayList<String>();
					// Accept succeeds only with a matching pending invite; the invite list is
					// checked, not the sender's leader status.
					if (args[0].equalsIgnoreCase("accept") && user.getNation().getStringList(player.getUniqueId() + ".Invite").contains(args[1])) {
						List<String> memberl = new ArrayList<String>();
						List<String> leaderl = new ArrayList<String>();
						List<String> officerl = new ArrayList<String>();
						memberl.addAll(data.getNation().getStringList("Nation." + args[1] + ".Member"));
				        memberl.add(player.getUniqueId().toString());
				        data.getNation().set("Nation." + args[1] + ".Member", memberl);
				        data.saveNation();
				        user.getNation().set(player.getUniqueId() + ".Nation", args[1]);
				        user.getNation().set(player.getUniqueId() + ".Name", player.getName());
				        user.getNation().set(player.getUniqueId() + ".Toggle", false);
				        user.saveNation();
				        // The cache is updated here for this player, and the full rebuild at the
				        // end refreshes the rest.
				        fdb.putPlayerNation(player.getUniqueId(), args[1]);
				        player.sendMessage(ChatColor.AQUA + "You have joined " + ChatColor.GREEN + user.getNation().get(player.getUniqueId() + ".Nation") + ChatColor.AQUA + "!");
				        // The member list is read again after saving, and the new member is
				        // dropped from it so they get only the "joined" message and not the notice
				        // below.
				        memberl = data.getNation().getStringList("Nation." + args[1] + ".Member");
				        memberl.remove(player.getUniqueId().toString());
				        leaderl = data.getNation().getStringList("Nation." + args[1] + ".Leader");
				        officerl = data.getNation().getStringList("Nation." + args[1] + ".Officer");
				        // Notify every online member, leader and officer of the nation
				        for(int count = 0; count < memberl.size(); count++) {
				        	Player member = Bukkit.getServer().getPlayer(UUID.fromString(memberl.get(count)));
				        	if(member != null) {
				        		member.sendMessage(ChatColor.GREEN + player.getName() + ChatColor.AQUA + " has joined the nation!");
				        	}
				        }
				        for(int count = 0; count < leaderl.size(); count++) {
				        	Player leader = Bukkit.getServer().getPlayer(UUID.fromString(leaderl.get(count)));
				        	if(leader != null) {
				        		leader.sendMessage(ChatColor.GREEN + player.getName() + ChatColor.AQUA + " has joined the nation!");
				        	}
				        }
				        for(int count = 0; count < officerl.size(); count++) {
				        	Player officer = Bukkit.getServer().getPlayer(UUID.fromString(officerl.get(count)));
				        	if(officer != null) {
				        		officer.sendMessage(ChatColor.GREEN + player.getName() + ChatColor.AQUA + " has joined the nation!");
				        	}
				        }
					}
					// Deny only sends a message; the invite itself is removed further down.
					if (args[0].equalsIgnoreCase("deny") && user.getNation().getStringList(player.getUniqueId() + ".Invite").contains(args[1])) {
						player.sendMessage(ChatColor.AQUA + "Invitation denied.");
					}
					// Checked against the list before removal, so after a successful accept or
					// deny the invite is still present and this message is not sent.
					if (!user.getNation().getStringList(player.getUniqueId() + ".Invite").contains(args[1])) {
						player.sendMessage(ChatColor.AQUA + "You do not have an invitation to "
						  + ChatColor.RED + args[1] + ChatColor.AQUA + ".");
					}
					// Runs for accept, deny and any other first argument alike, removing only this
					// nation's invite. For example, invites [A, B] after accepting A become [B],
					// and joining does not clear other pending invites.
					invl.addAll(user.getNation().getStringList(player.getUniqueId() + ".Invite"));
			        invl.remove(args[1]);
			        user.getNation().set(player.getUniqueId() + ".Invite", invl);
			        user.saveNation();
					// Rebuilt even when nothing was accepted, so the cache matches the saved
					// files.
					fdb.updateAllNationValues(nation, data, user, db);
				}
				else {player.sendMessage(ChatColor.AQUA + "You're already part of a nation!");}
			}
			else {player.sendMessage(ChatColor.AQUA + "This nation does not exist.");}
		}
		catch (Exception e) {player.sendMessage(ChatColor.RED + "Usage Error:" + ChatColor.AQUA + " /nations accept <nation> or /nations deny <nation>");}
	}
}
