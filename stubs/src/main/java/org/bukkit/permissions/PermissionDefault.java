// Stand-in for the Bukkit API's org.bukkit.permissions.PermissionDefault.
package org.bukkit.permissions;

public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	/** Reads a plugin.yml default: true, false, op or not op; null when unknown. */
	public static PermissionDefault getByName(String name) {
		// Knows four names; Bukkit also accepts spellings such as "!op" and "admin".
		switch (name.toLowerCase().replaceAll("[\\s_]", "")) {
		case "true":
			return TRUE;
		case "false":
			return FALSE;
		case "op":
			return OP;
		case "notop":
			return NOT_OP;
		default:
			return null;
		}
	}
}
