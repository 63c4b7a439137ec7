// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** Block-style YAML; empty for an empty configuration. */
	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String yaml = new Yaml(options).dump(plain(this));
		return yaml.equals("{}\n") ? "" : yaml;
	}

	private static Map<String, Object> plain(MemorySection section) {
		Map<String, Object> values = section.getValues(false);
		values.replaceAll((k, v) -> v instanceof MemorySection s ? plain(s) : v);
		return values;
	}

	/** The file's configuration; empty when the file is missing or unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				return loadConfiguration(reader);
			} catch (IOException | RuntimeException e) {
				System.err.println("Cannot load " + file + ": " + e);
			}
		}
		return new YamlConfiguration();
	}

	/**
	 * Malformed YAML throws here, where Bukkit logs it and returns an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		if (new Yaml().load(reader) instanceof Map<?, ?> map) {
			fill(config, map);
		}
		return config;
	}

	private static void fill(MemorySection section, Map<?, ?> map) {
		map.forEach((k, v) -> {
			if (v instanceof Map<?, ?> child) {
				fill(section.createSection(String.valueOf(k)), child);
			} else {
				section.set(String.valueOf(k), v);
			}
		});
	}
}
