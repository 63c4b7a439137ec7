// Stand-in for an online player (org.bukkit.entity.Player): prints what the player is sent.
package server;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Messages and titles print to the console here rather than going to a client, and each player
 * joins at 0, 64, 0.
 */
final class StandInPlayer extends StandInEntity implements Player {
	private String listName;
	private boolean sneaking;
	private final PlayerInventory inventory = new PlayerInventory();
	private Scoreboard scoreboard;
	/** The players this one does not see. */
	final Set<UUID> hidden = new HashSet<>();

	StandInPlayer(StandInServer server, String name) {
		super(server, name, StandInServer.offlineUuid(name), new Location(server.world, 0, 64, 0));
		listName = name;
		scoreboard = server.scoreboardManager.getMainScoreboard();
	}

	@Override
	public String getName() {
		return id;
	}

	@Override
	public String getDisplayName() {
		return id;
	}

	@Override
	public String getPlayerListName() {
		return listName;
	}

	@Override
	public void setPlayerListName(String name) {
		listName = name;
	}

	@Override
	public boolean isSneaking() {
		return sneaking;
	}

	@Override
	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public boolean isOnline() {
		return server.online.containsKey(getUniqueId());
	}

	@Override
	public Player getPlayer() {
		return this;
	}

	@Override
	public boolean isOp() {
		return server.ops.contains(getUniqueId());
	}

	@Override
	public boolean hasPermission(String name) {
		return server.hasPermission(getUniqueId(), name);
	}

	@Override
	public void sendMessage(String message) {
		ConsoleHost.print("[" + id + "] " + message);
	}

	@Override
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		ConsoleHost.print("[" + id + " title] " + Objects.toString(title, "") + " | " + Objects.toString(subtitle, ""));
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	@Override
	public void hidePlayer(Plugin plugin, Player player) {
		hidden.add(player.getUniqueId());
	}

	@Override
	public void showPlayer(Plugin plugin, Player player) {
		hidden.remove(player.getUniqueId());
	}

	@Override
	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Player p && p.getUniqueId().equals(getUniqueId());
	}

	@Override
	public int hashCode() {
		return getUniqueId().hashCode();
	}
}
