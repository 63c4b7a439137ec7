// Stand-in for the Bukkit API's org.bukkit.entity.LivingEntity (only what the Nations plug-in calls).
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
	double getHealth();

	void setHealth(double health);

	Location getEyeLocation();

	/** The player who killed this entity last, or null. */
	Player getKiller();

	boolean addPotionEffect(PotionEffect effect);

	void removePotionEffect(PotionEffectType type);

	boolean hasPotionEffect(PotionEffectType type);

	Collection<PotionEffect> getActivePotionEffects();
}
