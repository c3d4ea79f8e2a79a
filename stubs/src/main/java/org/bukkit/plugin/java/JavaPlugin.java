// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): the base of a plug-in, given
// its data folder and declared commands by the server that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private File dataFolder;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public final void init(File dataFolder, Map<String, PluginCommand> commands) {
		this.dataFolder = dataFolder;
		this.commands = commands;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** config.yml in the data folder, over the defaults of the config.yml bundled in the jar. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			File file = configFile();
			try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
				if (bundled != null) {
					config.load(bundled, true);
				}
				if (file.exists()) {
					try (InputStream in = new FileInputStream(file)) {
						config.load(in, false);
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/** Writes the bundled config.yml when the data folder has none. */
	public void saveDefaultConfig() {
		File file = configFile();
		try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
			if (!file.exists() && bundled != null) {
				dataFolder.mkdirs();
				Files.copy(bundled, file.toPath());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			dataFolder.mkdirs();
			getConfig().save(configFile());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The command that plugin.yml declares under name, or null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	private File configFile() {
		return new File(dataFolder, "config.yml");
	}
}
