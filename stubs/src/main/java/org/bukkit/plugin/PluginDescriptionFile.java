// Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile: a plugin.yml read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;
	private final List<String> depend = new ArrayList<>();
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
	private final List<Permission> permissions = new ArrayList<>();

	public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
		name = pluginName;
		version = pluginVersion;
		main = mainClass;
	}

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> yml = new Yaml().load(stream);
		// A missing key gives the string "null" here; Bukkit rejects a description without name,
		// version or main.
		name = String.valueOf(yml.get("name"));
		version = String.valueOf(yml.get("version"));
		main = String.valueOf(yml.get("main"));
		if (yml.get("depend") instanceof List<?> list) {
			list.forEach(d -> depend.add(String.valueOf(d)));
		}
		if (yml.get("commands") instanceof Map<?, ?> map) {
			map.forEach((k, v) -> commands.put(String.valueOf(k), v instanceof Map ? (Map<String, Object>) v : Map.of()));
		}
		if (yml.get("permissions") instanceof Map<?, ?> map) {
			map.forEach((k, v) -> {
				Object def = v instanceof Map<?, ?> m ? m.get("default") : null;
				// An unknown default gives a null PermissionDefault here; Bukkit throws on it.
				permissions.add(new Permission(String.valueOf(k), def == null ? PermissionDefault.OP : PermissionDefault.getByName(String.valueOf(def))));
			});
		}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public List<String> getDepend() {
		return depend;
	}

	/** Each command's plugin.yml entries (usage, aliases, ...) by command name. */
	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}

	public List<Permission> getPermissions() {
		return permissions;
	}
}
