// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerBucketEvent.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public abstract class PlayerBucketEvent extends PlayerEvent implements Cancellable {
	private final Block block;
	private boolean cancelled;

	protected PlayerBucketEvent(Player player, Block block) {
		super(player);
		this.block = block;
	}

	/** The block that the bucket fills from or empties into. */
	public Block getBlock() {
		return block;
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
