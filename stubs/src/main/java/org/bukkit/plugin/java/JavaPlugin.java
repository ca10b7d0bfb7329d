// Stand-in for the Bukkit API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private URL defaults;
	private FileConfiguration config;

	/** Called by the server that loads the plug-in, before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, URL defaults) {
		this.server = server;
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		this.defaults = defaults;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if (config == null)
			config = new FileConfiguration(configFile, defaults);
		return config;
	}

	/**
	 * A failed write throws here, while Bukkit's saveConfig logs the error and returns.
	 */
	public void saveConfig() {
		getConfig().save(configFile);
	}
}
