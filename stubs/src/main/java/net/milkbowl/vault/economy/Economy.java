// Stand-in for Vault's net.milkbowl.vault.economy.Economy (only what the Nations plug-in calls).
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);

	EconomyResponse depositPlayer(OfflinePlayer player, double amount);

	/** Fails, changing nothing, when the player has less than the amount. */
	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
