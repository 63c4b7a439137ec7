// Stand-in for the Bukkit API's org.bukkit.configuration.MemorySection: a section of a configuration held in memory.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemorySection implements ConfigurationSection {
	private final Map<String, Object> map = new LinkedHashMap<>();
	private final MemorySection root;
	private final String fullPath;
	/** Set on the root only: the configuration that absent values fall back to. */
	protected MemorySection defaults;

	protected MemorySection() {
		root = this;
		fullPath = "";
	}

	private MemorySection(MemorySection parent, String key) {
		root = parent.root;
		fullPath = parent == root ? key : parent.fullPath + "." + key;
	}

	/** Whether the defaults are written out with the values; see FileConfigurationOptions. */
	protected boolean copyDefaults() {
		return false;
	}

	/** The section at the dotted path (this one for ""), made on the way when create is set, else null when absent. */
	private MemorySection section(String path, boolean create) {
		MemorySection section = this;
		for (String key : path.isEmpty() ? new String[0] : path.split("\\.")) {
			Object child = section.map.get(key);
			if (!(child instanceof MemorySection)) {
				if (!create) {
					return null;
				}
				child = new MemorySection(section, key);
				section.map.put(key, child);
			}
			section = (MemorySection) child;
		}
		return section;
	}

	private static String parent(String path) {
		int dot = path.lastIndexOf('.');
		return dot < 0 ? "" : path.substring(0, dot);
	}

	private static String key(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	@Override
	public Object get(String path) {
		// An empty path looks up the key "" here; Bukkit returns this section.
		MemorySection section = section(parent(path), false);
		Object value = section == null ? null : section.map.get(key(path));
		if (value == null && root.defaults != null) {
			value = root.defaults.get(fullPath.isEmpty() ? path : fullPath + "." + path);
		}
		return value;
	}

	@Override
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	@Override
	public int getInt(String path) {
		return get(path) instanceof Number n ? n.intValue() : 0;
	}

	@Override
	public double getDouble(String path) {
		return get(path) instanceof Number n ? n.doubleValue() : 0;
	}

	@Override
	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean b && b;
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values) {
			values.stream().filter(v -> v != null).forEach(v -> list.add(String.valueOf(v)));
		}
		return list;
	}

	@Override
	public void set(String path, Object value) {
		MemorySection section = section(parent(path), value != null);
		if (value == null) {
			if (section != null) {
				section.map.remove(key(path));
			}
		} else {
			section.map.put(key(path), value);
		}
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection section ? section : null;
	}

	/** A new empty section at the path, in place of what was there. */
	public MemorySection createSection(String path) {
		MemorySection parent = section(parent(path), true);
		MemorySection section = new MemorySection(parent, key(path));
		parent.map.put(key(path), section);
		return section;
	}

	/** This section's keys and values (sections as sections), the defaults first when they are copied. */
	public Map<String, Object> getValues(boolean deep) {
		// Nested values are never listed as dotted keys, where Bukkit adds them when deep is set.
		Map<String, Object> values = new LinkedHashMap<>();
		if (root.copyDefaults() && root.defaults != null
				&& (fullPath.isEmpty() ? root.defaults : root.defaults.get(fullPath)) instanceof MemorySection d) {
			values.putAll(d.getValues(deep));
		}
		values.putAll(map);
		return values;
	}
}
