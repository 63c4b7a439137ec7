// Stand-in for the Bukkit API's org.bukkit.entity.Zombie.
package org.bukkit.entity;

public interface Zombie extends Creature {
}
