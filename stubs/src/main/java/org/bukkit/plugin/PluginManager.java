// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager (only what the Nations plug-in and the host call).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	/** Every one-parameter @EventHandler method of the listener gets the events of its parameter's type. */
	void registerEvents(Listener listener, Plugin plugin);

	void callEvent(Event event);

	Plugin getPlugin(String name);

	void enablePlugin(Plugin plugin);

	void disablePlugin(Plugin plugin);
}
