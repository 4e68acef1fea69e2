// Stand-in for Paper's org.bukkit.configuration.file.FileConfiguration: YAML values read by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) {
                return null;
            }
            node = map.get(key);
        }
        return node;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    /** The top-level keys; the plug-in asks for no deeper ones. */
    public Set<String> getKeys(boolean deep) {
        return root.keySet();
    }

    /** Sets a top-level key, the only kind that the plug-in sets. */
    public void set(String path, Object value) {
        root.put(path, value);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Unlike Paper's save, this does not create missing parent folders, so saving into a
        // folder not yet made throws an IOException.
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }
}
