/*
 * Toggles a nation's FriendlyFire flag in the data file, and only the nation's leader may do this.
 */
package me.ZenroTro.Nations.Commands;

import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.UserManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class FriendlyFire {

	public void toggleFriendlyFire(Player player, DataManager data, UserManager user) {
		Boolean choose = true;
		if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader").contains(player.getUniqueId().toString())) {
			// The three checks read the stored value, which is not written until after them, so
			// exactly one branch fires. Stored false becomes true (on), stored true becomes false
			// (off), and an unset key becomes false (off).
			if (data.getNation().getBoolean("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".FriendlyFire") == false &&
					data.getNation().get("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".FriendlyFire") != null) {
	    		choose = true;
		    	player.sendMessage(ChatColor.AQUA + "FriendlyFire: " + ChatColor.GREEN + "on");
		    }
		    if (data.getNation().getBoolean("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".FriendlyFire") == true) {
		    	choose = false;
		    	player.sendMessage(ChatColor.AQUA + "FriendlyFire: " + ChatColor.RED + "off");
		    }
		    if (data.getNation().get("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".FriendlyFire") == null) {
		    	choose = false;
		    	player.sendMessage(ChatColor.AQUA + "FriendlyFire: " + ChatColor.RED + "off");
		    }
		    data.getNation().set("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".FriendlyFire", choose);
		    data.saveNation();
		}
		else {player.sendMessage(ChatColor.AQUA + "You're not a leader of your nation!");}
	}
}
