// Stand-in for the Bukkit API's org.bukkit.plugin.RegisteredServiceProvider.
package org.bukkit.plugin;

/**
 * No service class or plugin, unlike Bukkit's.
 */
public class RegisteredServiceProvider<T> {
	private final T provider;
	private final ServicePriority priority;

	public RegisteredServiceProvider(T provider, ServicePriority priority) {
		this.provider = provider;
		this.priority = priority;
	}

	public T getProvider() {
		return provider;
	}

	public ServicePriority getPriority() {
		return priority;
	}
}
