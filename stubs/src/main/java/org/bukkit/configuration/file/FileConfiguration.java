// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfiguration, as a
// YamlConfiguration): top-level keys read and written as YAML through SnakeYAML, over a set of
// defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	/** The options are kept on the configuration itself. */
	public FileConfiguration options() {
		return this;
	}

	/** When true, saving writes the defaults too, under the values that are set. */
	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** The list under path, each element as a string; empty when the key is missing. */
	public List<String> getStringList(String path) {
		List<String> out = new ArrayList<>();
		if (get(path) instanceof List<?> list) {
			for (Object element : list) {
				out.add(String.valueOf(element));
			}
		}
		return out;
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public void load(InputStream in, boolean asDefaults) {
		Map<String, Object> read = new Yaml().load(in);
		if (read != null) {
			(asDefaults ? defaults : values).putAll(read);
		}
	}

	public void save(File file) throws IOException {
		Map<String, Object> out = new LinkedHashMap<>();
		if (copyDefaults) {
			out.putAll(defaults);
		}
		out.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(out, writer);
		}
	}
}
