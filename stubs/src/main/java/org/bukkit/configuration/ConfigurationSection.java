// Stand-in for the Bukkit API's org.bukkit.configuration.ConfigurationSection (only what the Nations plug-in calls).
package org.bukkit.configuration;

import java.util.List;

/** Paths are dotted: "a.b.c" is the key c of the section b of the section a. */
public interface ConfigurationSection {
	/** The value, else the default's value, else null. */
	Object get(String path);

	String getString(String path);

	int getInt(String path);

	double getDouble(String path);

	boolean getBoolean(String path);

	/** A new mutable list each call: the values as strings, empty when absent or not a list. */
	List<String> getStringList(String path);

	/** Sets the value, making the sections on the way; null removes it. */
	void set(String path, Object value);

	ConfigurationSection getConfigurationSection(String path);
}
