// Stand-in for Paper's org.bukkit.plugin.PluginDescriptionFile: what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        this.yaml = new Yaml().load(stream);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public Set<String> getCommands() {
        // A plugin.yml without commands throws here; Paper's gives an empty map.
        return ((Map<String, ?>) yaml.get("commands")).keySet();
    }
}
