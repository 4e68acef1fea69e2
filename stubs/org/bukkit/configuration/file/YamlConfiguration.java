// Stand-in for Paper's org.bukkit.configuration.file.YamlConfiguration: loads a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                // Malformed YAML throws out of here, where Paper's loadConfiguration logs it and
                // returns an empty configuration.
                if (new Yaml().load(reader) instanceof Map<?, ?> map) {
                    config.root = (Map<String, Object>) map;
                }
            } catch (IOException e) {
                System.out.println("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return config;
    }
}
