// Stand-in for the Bukkit API's org.bukkit.event.Event: what the server hands to listeners.
package org.bukkit.event;

public abstract class Event {
	public String getEventName() {
		return getClass().getSimpleName();
	}
}
