// Stands in for the Bukkit API; SnakeYAML parses the file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream in = new FileInputStream(file)) {
            config.root = new Yaml().load(in);
        } catch (IOException e) {
            // As in Bukkit, a file that can't be read gives an empty configuration.
        }
        return config;
    }
}
