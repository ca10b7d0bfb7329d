// Stand-in for the Bukkit API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	/**
	 * Unlike Bukkit, a plugin.yml missing name, version or main is not rejected.
	 */
	public PluginDescriptionFile(InputStream in) throws IOException {
		try (in) {
			yaml = new Yaml().load(in);
		}
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	@SuppressWarnings("unchecked")
	public Set<String> getCommands() {
		return ((Map<String, Object>) yaml.get("commands")).keySet();
	}
}
