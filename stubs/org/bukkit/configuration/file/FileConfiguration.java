// Stand-in for Bukkit's FileConfiguration: the top-level scalars of a YAML file, read as text.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<?, ?> values;

    public FileConfiguration(Map<?, ?> values) { this.values = values == null ? Map.of() : values; }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = values.get(path);
        return value == null || value.toString().isEmpty() ? def : value.toString();
    }
}
