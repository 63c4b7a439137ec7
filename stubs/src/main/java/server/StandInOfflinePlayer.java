// Stand-in for a server's offline player (org.bukkit.OfflinePlayer): a UUID and the name it was asked by.
package server;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

final class StandInOfflinePlayer implements OfflinePlayer {
	private final StandInServer server;
	private final UUID id;
	private final String name;

	StandInOfflinePlayer(StandInServer server, UUID id, String name) {
		this.server = server;
		this.id = id;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public boolean isOnline() {
		return server.online.containsKey(id);
	}

	@Override
	public Player getPlayer() {
		return server.online.get(id);
	}

	@Override
	public boolean isOp() {
		return server.ops.contains(id);
	}
}
