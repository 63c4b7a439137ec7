// Stand-in for the Bukkit API's org.bukkit.entity.Spider.
package org.bukkit.entity;

public interface Spider extends Creature {
}
