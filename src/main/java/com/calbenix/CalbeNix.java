/*
 * Entry point of the protection plugin. On enable it builds the managers in dependency order:
 * config first, then messages and animations that read it, then the protection manager that uses
 * all three, then the GUI. It hands those same instances to three event listeners and to the npp
 * command, which serves as both executor and tab completer. On disable it stops the protection
 * task and saves protection data.
 */
package com.calbenix;

import com.calbenix.commands.NPPCommand;
import com.calbenix.listeners.GUIListener;
import com.calbenix.listeners.PlayerConnectionListener;
import com.calbenix.listeners.ProtectionListener;
import com.calbenix.managers.AnimationManager;
import com.calbenix.managers.ConfigManager;
import com.calbenix.managers.GUIManager;
import com.calbenix.managers.MessageManager;
import com.calbenix.managers.ProtectionManager;

import org.bukkit.plugin.java.JavaPlugin;

public class CalbeNix extends JavaPlugin {

    private ConfigManager configManager;
    private MessageManager messageManager;
    private AnimationManager animationManager;
    private ProtectionManager protectionManager;
    private GUIManager guiManager;

    @Override
    public void onEnable() {
        // Initialize Managers
        this.configManager = new ConfigManager(this);
        // Each manager is constructed after every manager it takes as an argument, so reordering
        // these lines would pass null references.
        this.messageManager = new MessageManager(this, configManager);
        this.animationManager = new AnimationManager(this, configManager);
        this.protectionManager = new ProtectionManager(this, configManager, messageManager, animationManager);
        this.guiManager = new GUIManager(configManager, messageManager);

        // Register Listeners
        getServer().getPluginManager().registerEvents(new PlayerConnectionListener(protectionManager, configManager), this);
        getServer().getPluginManager().registerEvents(new ProtectionListener(protectionManager, configManager, messageManager), this);
        getServer().getPluginManager().registerEvents(new GUIListener(protectionManager, configManager, messageManager), this);

        // Register Commands
        NPPCommand nppCommand = new NPPCommand(protectionManager, configManager, messageManager, guiManager);
        getCommand("npp").setExecutor(nppCommand);
        getCommand("npp").setTabCompleter(nppCommand);

        getLogger().info("CalbeNix enabled successfully.");
    }

    @Override
    public void onDisable() {
        // Guards the case where the plugin is disabled before onEnable assigned the protection
        // manager.
        if (protectionManager != null) {
            // The task is stopped before the data is saved, so the save is the last call made on
            // the manager.
            protectionManager.stopTask();
            protectionManager.saveData();
        }
        getLogger().info("CalbeNix disabled successfully.");
    }
}
