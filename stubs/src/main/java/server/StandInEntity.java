// Stand-in for the server's living entities (org.bukkit.entity.LivingEntity): place, health and potion effects.
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Place, health and potion effects are plain fields, so nothing here fires events or limits
 * values, and effects wear down only when tickEffects is called, not on a server tick of their
 * own.
 */
abstract class StandInEntity implements LivingEntity {
	final StandInServer server;
	/** What the console calls it: a player's name or a creature's id. */
	final String id;
	private final UUID uuid;
	private Location location;
	private double health = 20;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	Player killer;

	StandInEntity(StandInServer server, String id, UUID uuid, Location location) {
		this.server = server;
		this.id = id;
		this.uuid = uuid;
		this.location = location;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	void setLocation(Location location) {
		this.location = location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public boolean teleport(Location location) {
		ConsoleHost.print("[" + id + " teleport] " + ConsoleHost.where(location));
		setLocation(location);
		return true;
	}

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for (Entity e : getWorld().getEntities()) {
			Location l = e.getLocation();
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z) {
				near.add(e);
			}
		}
		return near;
	}

	@Override
	public double getHealth() {
		return health;
	}

	@Override
	public void setHealth(double health) {
		// No range check here, unlike Bukkit, which throws IllegalArgumentException for health
		// below 0 or above the maximum.
		this.health = health;
	}

	@Override
	public Location getEyeLocation() {
		// Every entity gets a player's standing eye height of 1.62 here, where Bukkit uses each
		// entity's own eye height.
		return new Location(getWorld(), location.getX(), location.getY() + 1.62, location.getZ(), location.getYaw(), location.getPitch());
	}

	@Override
	public Player getKiller() {
		return killer;
	}

	/** Replaces an effect of the same type. */
	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	@Override
	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	/** One tick: every effect has a tick less, and is gone at 0. */
	void tickEffects() {
		effects.replaceAll((type, e) -> new PotionEffect(type, e.getDuration() - 1, e.getAmplifier()));
		effects.values().removeIf(e -> e.getDuration() <= 0);
	}
}
