// Stand-in for Paper's org.bukkit.plugin.java.JavaPlugin: the plug-in's server, data folder, config and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the stand-in server before onEnable. */
    public void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    public Command getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
            dataFolder.mkdirs();
            Files.copy(defaults, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        // No defaults from the bundled config.yml are attached here, unlike Paper's, so a key
        // missing from the file gives each getter's own default.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }
}
