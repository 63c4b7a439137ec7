// Stand-in server (org.bukkit.Server): the online players, the one world, operators and permissions, the managers.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Players, operators and permission defaults live only in memory, and players come online only
 * through join.
 */
final class StandInServer implements Server {
	final Map<UUID, StandInPlayer> online = new LinkedHashMap<>();
	/** The name of every player who joined, as a server's user cache keeps them. */
	private final Map<UUID, String> known = new HashMap<>();
	final Set<UUID> ops = new HashSet<>();
	/** The plugin.yml permission defaults. */
	final Map<String, PermissionDefault> permissions = new HashMap<>();
	final StandInWorld world = new StandInWorld(this);
	final StandInPluginManager pluginManager = new StandInPluginManager();
	final ServicesManager servicesManager = new ServicesManager();
	final StandInScheduler scheduler = new StandInScheduler();
	final ScoreboardManager scoreboardManager = new ScoreboardManager();
	final MemoryEconomy economy = new MemoryEconomy();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			ConsoleHost.print("[console] " + message);
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	/** The offline-mode UUID of the name, the same at every join. */
	static UUID offlineUuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** Operators have every permission; the others what plugin.yml gives them by default. */
	boolean hasPermission(UUID player, String name) {
		PermissionDefault def = permissions.get(name);
		return ops.contains(player) || def == PermissionDefault.TRUE || def == PermissionDefault.NOT_OP;
	}

	StandInPlayer join(String name) {
		StandInPlayer player = new StandInPlayer(this, name);
		known.put(player.getUniqueId(), name);
		online.put(player.getUniqueId(), player);
		return player;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return List.copyOf(online.values());
	}

	@Override
	public Player getPlayer(String name) {
		return getPlayerExact(name);
	}

	@Override
	public Player getPlayer(UUID id) {
		return online.get(id);
	}

	@Override
	public Player getPlayerExact(String name) {
		return online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayerExact(name);
		if (player != null) {
			return player;
		}
		for (Map.Entry<UUID, String> entry : known.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(name)) {
				return new StandInOfflinePlayer(this, entry.getKey(), entry.getValue());
			}
		}
		return new StandInOfflinePlayer(this, offlineUuid(name), name);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		Player player = online.get(id);
		return player != null ? player : new StandInOfflinePlayer(this, id, known.get(id));
	}

	@Override
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public int broadcastMessage(String message) {
		ConsoleHost.print("[broadcast] " + message);
		return online.size();
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}
}
