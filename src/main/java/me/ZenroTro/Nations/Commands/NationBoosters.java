/*
 * Lets nation members buy, choose, list and drop boosters. buyBooster takes the price from the
 * nation's balance through the plugin's Currency, then records the booster in the nation's list
 * and as a Boosters row. chooseBooster stores one owned name under the player's UUID, and
 * checkBooster applies or strips the effect from that stored choice. Each write to the two data
 * files is saved straight after it is set. removeEffect undoes what the old booster gave before it
 * is replaced or lost.
 */
package me.ZenroTro.Nations.Commands;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.ZenroTro.Nations.Currency;
import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Main;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A nation buys boosters from its balance and holds them under "Nation.<name>.Booster" (and in the
 * Boosters table); each member may use one of them as "<uuid>.Booster". A booster is either a
 * potion effect type, by name, or one of the special boosters, which work through the sneak
 * listeners.
 */
public class NationBoosters {

	/**
	 * Names that can be bought as potion boosters. checkBooster and removeEffect turn the stored
	 * name into an effect with PotionEffectType.getByName, so a name that lookup does not resolve
	 * gives no potion effect.
	 */
	public static String[] effects = {"speed", "increase_damage", "fast_digging", "jump", "regeneration", "damage_resistance",
			"fire_resistance", "water_breathing", "night_vision", "health_boost", "absorption", "luck", "slow_falling",
			"dolphins_grace", "conduit_power"};
	/**
	 * Boosters told apart from potion ones by this list rather than by the potion lookup;
	 * assignSpecialBooster picks a personal one from it by index.
	 */
	public static String[] specialeffects = {"vanish", "hivemind", "void"};

	/**
	 * Source of the config, the currency and the hive mind used below.
	 */
	private Main plugin = Main.getPlugin(Main.class);

	/**
	 * Special boosters cost boosters.special-boosters.price, the others boosters.price.
	 */
	public void buyBooster(Player player, String booster, DataManager data, UserManager user, Database db) {
		// Null means the player has no nation; otherwise the name is used both as a path segment
		// under Nation.<name> and as the key of the Boosters row.
		Object playernation = user.getNation().get(player.getUniqueId() + ".Nation");
		if (playernation == null) {
			player.sendMessage(ChatColor.AQUA + "You're not part of a nation.");
			return;
		}
		// A name in neither list is refused before any money moves; membership here also picks the
		// price key.
		boolean special = Arrays.asList(specialeffects).contains(booster);
		if (!special && !Arrays.asList(effects).contains(booster)) {
			player.sendMessage(ChatColor.AQUA + "The booster " + ChatColor.RED + booster + ChatColor.AQUA + " doesn't exist!");
			return;
		}
		// getStringList gives an empty list when the nation owns nothing yet, so the first
		// purchase starts a new list; refusing a name already present keeps the list free of
		// duplicates.
		List<String> boosters = data.getNation().getStringList("Nation." + playernation + ".Booster");
		if (boosters.contains(booster)) {
			player.sendMessage(ChatColor.AQUA + "Your nation already has " + getColor(user, player, booster) + ChatColor.AQUA + "!");
			return;
		}
		// Example from the tests: with a balance of 1500, speed at 1000 is bought and leaves 500,
		// while vanish at 5000 is refused.
		double price = plugin.getConfig().getDouble(special ? "boosters.special-boosters.price" : "boosters.price");
		Currency currency = plugin.getCurrency();
		double balance = currency.getBalance(player, user, db);
		if (balance < price) {
			player.sendMessage(ChatColor.AQUA + "Your nation can't afford " + getColor(user, player, booster) + ChatColor.AQUA + ", it costs " + ChatColor.RED + "$" + price + ChatColor.AQUA + "!");
			return;
		}
		// The balance is written back as text, so 1500.0 minus 1000.0 is stored as "500.0".
		currency.setBalance(player, user, (balance - price) + "", db);
		boosters.add(booster);
		// The list from getStringList is a separate copy, so it must be set back before saving or
		// the purchase would not reach the file.
		data.getNation().set("Nation." + playernation + ".Booster", boosters);
		data.saveNation();
		// One Boosters row per purchase.
		db.setBooster(playernation.toString(), booster);
		player.sendMessage(ChatColor.AQUA + "Your nation bought " + getColor(user, player, booster) + ChatColor.AQUA + " for " + ChatColor.GREEN + "$" + price + ChatColor.AQUA + "!");
	}

	/**
	 * args[1] is one of the nation's boosters, "remove" or "list".
	 */
	public void chooseBooster(Database db, Player player, String[] args, DataManager data, UserManager user, FastDataAccess fdb) {
		Object playernation = user.getNation().get(player.getUniqueId() + ".Nation");
		Object current = user.getNation().get(player.getUniqueId() + ".Booster");
		// Checks run in order: the feature switch, membership, the argument count, then the
		// subcommand; only the first failing check answers.
		if (!plugin.getConfig().getBoolean("boosters.enabled")) {
			player.sendMessage(ChatColor.AQUA + "Boosters are disabled!");
		} else if (playernation == null) {
			player.sendMessage(ChatColor.AQUA + "You're not part of a nation.");
		} else if (args.length != 2) {
			player.sendMessage(ChatColor.RED + "Usage Error:" + ChatColor.AQUA + " /nations booster <booster/remove/list>");
		} else if (args[1].equals("list")) {
			player.sendMessage(ChatColor.GREEN + "-----------------------Boosters----------------------");
			for (String booster : data.getNation().getStringList("Nation." + playernation + ".Booster")) {
				player.sendMessage(ChatColor.AQUA + "- " + getColor(user, player, booster));
			}
			player.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");
		} else if (args[1].equals("remove")) {
			// removeEffect runs before the key is cleared, while the stored name still says what
			// to undo.
			if (current == null) {
				player.sendMessage(ChatColor.AQUA + "You don't use a booster!");
				return;
			}
			removeEffect(player, current.toString());
			user.getNation().set(player.getUniqueId() + ".Booster", null);
			user.saveNation();
			player.sendMessage(ChatColor.AQUA + "You removed your booster " + getColor(user, player, current.toString()) + ChatColor.AQUA + "!");
		} else if (!data.getNation().getStringList("Nation." + playernation + ".Booster").contains(args[1])) {
			player.sendMessage(ChatColor.AQUA + "Your nation doesn't have the booster " + ChatColor.RED + args[1] + ChatColor.AQUA + "!");
		} else if (Arrays.asList(specialeffects).contains(args[1]) && !plugin.getConfig().getBoolean("boosters.special-boosters.enabled")) {
			player.sendMessage(ChatColor.AQUA + "Special boosters are disabled!");
		} else {
			// The old effect goes first, so switching from speed to jump leaves only JUMP on the
			// player.
			if (current != null) {
				removeEffect(player, current.toString());
			}
			user.getNation().set(player.getUniqueId() + ".Booster", args[1]);
			user.saveNation();
			// Applies the value just saved at once; special boosters get no potion effect here.
			checkBooster(db, player, data, user);
			player.sendMessage(ChatColor.AQUA + "You're now using " + getColor(user, player, args[1]) + ChatColor.AQUA + "!");
		}
	}

	/**
	 * A player with no nation, or whose nation no longer holds his booster, loses it. A potion
	 * booster's level follows the nation's kill level, as the chat prefixes rank the Kills total.
	 */
	public void checkBooster(Database db, OfflinePlayer member, DataManager data, UserManager user) {
		Object booster = user.getNation().get(member.getUniqueId() + ".Booster");
		if (booster == null) {
			return;
		}
		Object playernation = user.getNation().get(member.getUniqueId() + ".Nation");
		// Null while offline: the stored booster can still be cleared, but effects and messages
		// need an online player.
		Player player = member.getPlayer();
		// The key survives a player leaving the nation until this check runs and drops it.
		if (playernation == null || !data.getNation().getStringList("Nation." + playernation + ".Booster").contains(booster.toString())) {
			removeEffect(member, booster.toString());
			user.getNation().set(member.getUniqueId() + ".Booster", null);
			user.saveNation();
			if (player != null) {
				player.sendMessage(ChatColor.AQUA + "You lost your booster " + getColor(user, player, booster.toString()) + ChatColor.AQUA + "!");
			}
			return;
		}
		// Only potion boosters have a type; nothing is applied to an offline player.
		PotionEffectType type = PotionEffectType.getByName(booster.toString());
		if (type != null && player != null) {
			int kills = data.getNation().getInt("Nation." + playernation + ".Kills");
			int level = 0;
			// The amplifier is one less than the last count from 2 to 10 whose configured kill
			// threshold is met, or 0 if none is met; the tests expect 10 kills to give SPEED 1.
			for (int count = 2; count <= 10; count++) {
				if (kills >= plugin.getConfig().getInt("messages.prefix.level-" + count + ".kills")) {
					level = count - 1;
				}
			}
			// Removed first so that a new level replaces the current one even when it is lower;
			// Integer.MAX_VALUE ticks keep the effect until it is removed.
			player.removePotionEffect(type);
			player.addPotionEffect(new PotionEffect(type, Integer.MAX_VALUE, level));
		}
	}

	public String getColor(UserManager user, Player player, String booster) {
		switch (booster) {
		case "vanish":
			return ChatColor.GRAY + booster;
		case "hivemind":
			return ChatColor.GOLD + booster;
		case "void":
			return ChatColor.DARK_PURPLE + booster;
		default:
			return ChatColor.LIGHT_PURPLE + booster;
		}
	}

	/**
	 * A player without a special booster of his own gets one of them at random.
	 */
	public void assignSpecialBooster(UserManager user, Player player) {
		if (user.getNation().get(player.getUniqueId() + ".SpecialBooster") == null) {
			// Uniform pick over the three special names; an existing value is never replaced.
			user.getNation().set(player.getUniqueId() + ".SpecialBooster", specialeffects[new Random().nextInt(specialeffects.length)]);
			user.saveNation();
		}
	}

	/**
	 * Ends what the booster gives: its potion effect, a running vanish or the hive.
	 */
	private void removeEffect(OfflinePlayer member, String booster) {
		Player player = member.getPlayer();
		if (player == null) {
			return;
		}
		PotionEffectType type = PotionEffectType.getByName(booster);
		if (type != null) {
			player.removePotionEffect(type);
		}
		// Hivemind has no potion type, so it is ended through the plugin's hive mind.
		if (booster.equals("hivemind")) {
			plugin.getHiveMind().removePlayerHive(player);
		}
		// Boolean.TRUE.equals treats a missing entry as not invisible. Showing the player to
		// everyone online, dropping invisibility and marking false reverse the hiding.
		if (booster.equals("vanish") && Boolean.TRUE.equals(Main.invisible.get(player))) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				p.showPlayer(plugin, player);
			}
			player.removePotionEffect(PotionEffectType.INVISIBILITY);
			Main.invisible.put(player, false);
		}
	}
}
