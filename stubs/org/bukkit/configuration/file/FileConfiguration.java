// Stand-in for Bukkit's FileConfiguration: the top-level scalars of a YAML file, read as text.
package org.bukkit.configuration.file;

import java.util.Map;

public record FileConfiguration(Map<?, ?> values) {
    public FileConfiguration {
        if (values == null) values = Map.of();
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = values.get(path);
        return value == null || value.toString().isEmpty() ? def : value.toString();
    }
}
