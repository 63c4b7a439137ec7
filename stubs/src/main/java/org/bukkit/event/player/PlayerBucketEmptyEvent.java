// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerBucketEmptyEvent.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketEmptyEvent extends PlayerBucketEvent {
	public PlayerBucketEmptyEvent(Player player, Block block) {
		super(player, block);
	}
}
