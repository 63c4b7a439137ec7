// Stand-in for the Bukkit API's org.bukkit.event.player.AsyncPlayerChatEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
	private final String message;
	private String format = "<%1$s> %2$s";
	private boolean cancelled;

	public AsyncPlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/** The String.format pattern of the chat line: %1$s the display name, %2$s the message. */
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		// Any format is kept; Bukkit first tries it with String.format and throws when it fails.
		this.format = format;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
