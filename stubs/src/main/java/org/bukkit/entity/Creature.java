// Stand-in for the Bukkit API's org.bukkit.entity.Creature (only what the Nations plug-in calls).
package org.bukkit.entity;

public interface Creature extends LivingEntity {
	LivingEntity getTarget();

	void setTarget(LivingEntity target);
}
