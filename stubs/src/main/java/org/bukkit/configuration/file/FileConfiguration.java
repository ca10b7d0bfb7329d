// Stand-in for the Bukkit API: the top-level keys of a YAML file, read over the plug-in's bundled defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> values;
	private Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, URL defaults) {
		try {
			values = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<>();
			this.defaults = defaults == null ? new LinkedHashMap<>() : read(defaults.openStream());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		try (in) {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	private Object get(String key) {
		return values.containsKey(key) ? values.get(key) : defaults.get(key);
	}

	/**
	 * Only a Boolean value in the file counts here; Bukkit falls back to the default instead.
	 */
	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key));
	}

	/**
	 * Only Integer values count here; Bukkit's getInt also converts other numbers, so 2.5 gives 2
	 * there but 0 here.
	 */
	public int getInt(String key) {
		return get(key) instanceof Integer value ? value : 0;
	}

	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<>();
		if (get(key) instanceof List<?> items)
			for (Object item : items)
				list.add(String.valueOf(item));
		return list;
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	/** Writes the values, and with copyDefaults the defaults that they lack, to the file. */
	public void save(File file) {
		Map<String, Object> map = new LinkedHashMap<>();
		if (copyDefaults)
			map.putAll(defaults);
		map.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(map, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
