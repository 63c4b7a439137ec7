// Stand-in for the Bukkit API's org.bukkit.entity.Creeper.
package org.bukkit.entity;

public interface Creeper extends Creature {
}
