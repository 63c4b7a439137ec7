/*
 * Builds a player's side scoreboard. It refreshes boosters, then picks a bold, colored nation
 * title by kill level, or Wildlands when the player has no nation. The board shows kill points and
 * the active booster, unless the player's Toggle entry is "true", in which case an empty
 * scoreboard replaces it.
 */
package me.ZenroTro.Nations.Commands;

import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Main;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

public class ToggleObjective {
	private NationBoosters booster;
	private Main plugin = Main.getPlugin(Main.class);
	private SimpleScoreboard sc;
	public void ToggleKills(Database db, Player player, UserManager user, DataManager data) {
		booster = plugin.getNationBoosters();
		String format = "";
		booster.checkBooster(db, player,data,user);
			if (!(user.getNation().get(player.getUniqueId()+".Nation") == null)) {
		int kills = data.getNation().getInt("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Kills");
		// A level matches when kills reach its threshold and differ from the next level's
		// threshold; later matches overwrite earlier ones, so the highest match wins. For example,
		// with thresholds 0, 50 and 100, 75 kills matches levels 1 and 2 and takes level 2's
		// color.
		for (int count = 1; count <= 10; count++) {
			if ((kills >= plugin.getConfig().getInt("messages.prefix.level-" + count + ".kills")
					&& kills < plugin.getConfig().getInt("messages.prefix.level-" + (count + 1) + ".kills"))
					|| (kills >= plugin.getConfig().getInt("messages.prefix.level-" + count + ".kills")
							&& kills > plugin.getConfig().getInt("messages.prefix.level-" + (count + 1) + ".kills"))) {
				format = plugin.getConfig().get("messages.prefix.level-" + count + ".bukkit-color-code") + ""
								+ ChatColor.BOLD + user.getNation().get(player.getUniqueId() + ".Nation").toString();
			}
		}}else{
			format = ChatColor.DARK_GREEN+""+ChatColor.BOLD+"Wildlands";
		}
		// A missing Toggle entry counts as "false", so the board shows by default.
		if (user.getNation().get(player.getUniqueId()+".Toggle")==null||user.getNation().get(player.getUniqueId()+".Toggle").toString().equals("false")) {
		sc= new SimpleScoreboard(ChatColor.translateAlternateColorCodes('&',format));
		int points = 0;
		// Points stay 0 when the database has no kill-point record.
		if(db.hasKillPoints(player.getUniqueId().toString())){
		points = db.getKillPoints(player.getUniqueId().toString());
		}		
		sc.clear();		
		sc.add(ChatColor.AQUA+""+ChatColor.BOLD+"Kills:"+ChatColor.GREEN + " " + points);
		String boosters = "";
		if (user.getNation().get(player.getUniqueId()+".Booster")!=null) {
			boosters = booster.getColor(user,player,user.getNation().get(player.getUniqueId()+".Booster").toString());
		}
        sc.add(ChatColor.AQUA+""+ChatColor.BOLD+"Booster:"+ChatColor.GREEN + " " + boosters);
		sc.draw();
		sc.send(player);
		}
		// Any Toggle value other than "true" or "false" leaves the current scoreboard unchanged.
		if(user.getNation().get(player.getUniqueId()+".Toggle")!=null&&user.getNation().get(player.getUniqueId()+".Toggle").toString().equals("true")) {
			Scoreboard empty = Bukkit.getScoreboardManager().getNewScoreboard();
			player.setScoreboard(empty);
		}
	}
}
