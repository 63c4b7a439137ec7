/*
 * Sets and uses a nation's home point. setHome lets a leader store their current block coordinates
 * and world name under the nation's Home section. teleportHome checks that a home exists, waits a
 * configured number of seconds, and teleports the player only if they are still standing in the
 * same block.
 */
package me.ZenroTro.Nations.Commands;

import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Home {

	/**
	 * The plugin instance is used for the scheduler and for reading home-teleport-delay.seconds.
	 */
	private Main plugin = Main.getPlugin(Main.class);
	
	/**
	 * Stores whole block coordinates, so a later teleport lands on the block corner rather than at
	 * the exact saved position.
	 */
	public void setHome(Player player, String[] args, DataManager data, NationManager nation, UserManager user) {
		if (user.getNation().get(player.getUniqueId() + ".Nation") != null) {
			if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader").contains(player.getUniqueId().toString())) {
				data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Home.X", player.getLocation().getBlockX());
				data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Home.Y", player.getLocation().getBlockY());
				data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Home.Z", player.getLocation().getBlockZ());
				data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Home.World", player.getWorld().getName());
				data.saveNation();
				player.sendMessage(ChatColor.AQUA + "Nation home set!");
			}
			else {player.sendMessage(ChatColor.AQUA + "You are not a " + ChatColor.GREEN + "leader" + ChatColor.AQUA + " of your nation!");}
		}
		else {player.sendMessage(ChatColor.AQUA + "You are not part of a nation!");}
	}
	
	public void teleportHome(Player player, String[] args, DataManager data, NationManager nation, UserManager user) {
		if (user.getNation().get(player.getUniqueId() + ".Nation") != null) {
			if (data.getNation().get("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Home") != null) {
				// The starting block is captured now. The delayed task compares blocks, not exact
				// positions, so small moves within one block do not cancel the teleport.
				Block b = player.getLocation().getBlock();
				if (plugin.getConfig().getInt("home-teleport-delay.seconds") > 0) {
					player.sendMessage(ChatColor.AQUA + "Teleporting in " + ChatColor.GREEN + plugin.getConfig().getInt("home-teleport-delay.seconds") + " seconds" + ChatColor.AQUA + ", don't move");
				}
				// The delay in seconds is multiplied by 20 server ticks, so a 3-second delay is 60
				// ticks. A delay of 0 skips the warning and runs the task on the next tick.
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask (plugin, new Runnable() {
		            public void run() {
		            	if (b.equals(player.getLocation().getBlock())) {
		    				player.sendMessage(ChatColor.AQUA + "Teleporting...");
		    				// The home is read again when the task runs, so a home changed during
		    				// the delay is the one used.
		    				player.teleport(new Location(Bukkit.getServer().getWorld(data.getNation().get("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Home.World").toString()),
		    				data.getNation().getInt("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Home.X"),
		    				data.getNation().getInt("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Home.Y"),
		    				data.getNation().getInt("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Home.Z")));
		    			}
		            	else {player.sendMessage(ChatColor.AQUA + "You moved, teleport canceled!");}
		            }
		        }, plugin.getConfig().getInt("home-teleport-delay.seconds")*20);
			}
			else {player.sendMessage(ChatColor.AQUA + "Your nation doesn't have a " + ChatColor.RED + "home" + ChatColor.AQUA + ", Ask one of your " + ChatColor.RED + "Leaders" + ChatColor.AQUA + " to set one!");}
		}
		else {player.sendMessage(ChatColor.AQUA + "You're not part of a nation!");}
	}
}
