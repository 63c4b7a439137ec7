// Stand-in for the Bukkit API's org.bukkit.command.CommandSender (only what the Nations plug-in calls).
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean isOp();

	boolean hasPermission(String name);

	default boolean hasPermission(Permission perm) {
		return hasPermission(perm.getName());
	}
}
