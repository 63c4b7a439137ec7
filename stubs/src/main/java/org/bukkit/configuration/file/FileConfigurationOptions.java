// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfigurationOptions (only copyDefaults).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private boolean copyDefaults;

	FileConfigurationOptions() {
	}

	/** When set, save writes the defaults too. */
	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}
}
