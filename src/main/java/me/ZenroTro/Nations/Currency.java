/*
 * Reads and replaces a nation's stored balance through the Database, keyed by nation name. Setting
 * a balance deletes the nation's row in the Nations table before the new amount is written, and
 * reading turns a missing balance into 0. The nation comes either from the player's entry in
 * UserManager or as a name checked against NationManager's "Nations" list.
 */
package me.ZenroTro.Nations;

import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.entity.Player;

public class Currency {

	/**
	 * Double.parseDouble throws on non-numeric text before anything is deleted or written; a
	 * player with no nation entry makes the call do nothing.
	 */
	public void setBalance(Player player, UserManager user, String number, Database db) {
		if(user.getNation().get(player.getUniqueId() + ".Nation") != null) {
			double amount = Double.parseDouble(number);

			//Deletes previous balance value
			if(this.getBalance(user.getNation().get(player.getUniqueId() + ".Nation").toString(), db) != null) {
				db.deleteValues("Nations", "nation", user.getNation().get(player.getUniqueId() + ".Nation").toString());
			}

			//Sets the new balance value
			db.setBalance(user.getNation().get(player.getUniqueId() + ".Nation").toString(), amount);
		}
	}

	/**
	 * Only names in NationManager's "Nations" list are updated; any other name is ignored without
	 * an error.
	 */
	public void setBalance(NationManager nations, String nation, String number, Database db) {
		if(nations.getNation().getStringList("Nations").contains(nation)) {
			double amount = Double.parseDouble(number);

			//Deletes previous balance value
			if(this.getBalance(nation, db) != null) {
				db.deleteValues("Nations", "nation", nation);
			}

			//Sets the new balance value
			db.setBalance(nation, amount);
		}
	}

	/**
	 * A missing balance comes back as 0.0: the conditional mixes Double with int, so the result is
	 * unboxed to a double and then boxed again.
	 */
	public Double getBalance(Player player, UserManager user, Database db) {
		return db.getBalance(user.getNation().get(player.getUniqueId() + ".Nation").toString()) != null
				? db.getBalance(user.getNation().get(player.getUniqueId() + ".Nation").toString())
				: 0;
	}
	
	public Double getBalance(String nation, Database db) {
		return db.getBalance(nation) != null
				? db.getBalance(nation)
				: 0;
	}

}
