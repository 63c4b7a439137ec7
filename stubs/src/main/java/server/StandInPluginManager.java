// Stand-in for the server's org.bukkit.plugin.PluginManager: the plug-ins by name and the event handlers.
package server;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

final class StandInPluginManager implements PluginManager {
	private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
	}

	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	/** In the order they run: by priority, then as registered. */
	private final List<Handler> handlers = new CopyOnWriteArrayList<>();

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Class<?> c = listener.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				EventHandler h = m.getAnnotation(EventHandler.class);
				if (h != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
					m.setAccessible(true);
					handlers.add(new Handler(plugin, listener, m, h.priority()));
				}
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	/** Each handler whose parameter type the event is an instance of gets it; a handler's exception is printed. */
	@Override
	public void callEvent(Event event) {
		for (Handler h : handlers) {
			// ignoreCancelled is not honoured here, unlike Bukkit, which skips cancelled events
			// for such handlers.
			if (h.method.getParameterTypes()[0].isInstance(event)) {
				try {
					h.method.invoke(h.listener, event);
				} catch (Throwable e) {
					ConsoleHost.error(e);
				}
			}
		}
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** Adds the plug-in and enables it; one that throws in onEnable is disabled again. */
	@Override
	public void enablePlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable e) {
			ConsoleHost.error(e);
			disablePlugin(plugin);
		}
	}

	/** Calls onDisable and drops the plug-in's event handlers. */
	@Override
	public void disablePlugin(Plugin plugin) {
		handlers.removeIf(h -> h.plugin == plugin);
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable e) {
			ConsoleHost.error(e);
		}
	}
}
