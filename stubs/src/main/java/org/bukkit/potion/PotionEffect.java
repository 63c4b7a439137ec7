// Stand-in for the Bukkit API's org.bukkit.potion.PotionEffect (only what the Nations plug-in calls).
package org.bukkit.potion;

public final class PotionEffect {
	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	/** Duration in ticks; amplifier 0 is level I. */
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		// A null type is accepted here; Bukkit throws IllegalArgumentException.
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}
}
