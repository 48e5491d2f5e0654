// Stands in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.Map;

public abstract class FileConfiguration {
    Object root;

    /**
     * Reads only the loaded values; Bukkit would also consult any defaults that were set.
     */
    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
}
