/*
 * Gives typed access to the plugin's YAML settings. Each getter reads one fixed key from the
 * current FileConfiguration and falls back to a built-in default when the key is absent. No value
 * is cached, so a change takes effect on the next getter call after loadConfig or reloadConfig
 * swaps in a new configuration object. loadConfig also writes the bundled default file first,
 * which the constructor relies on.
 */
package com.calbenix.managers;

import com.calbenix.CalbeNix;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final CalbeNix plugin;
    /**
     * Not final because both load methods replace it with the freshly loaded configuration.
     */
    private FileConfiguration config;

    public ConfigManager(CalbeNix plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    public void loadConfig() {
        // saveDefaultConfig leaves an existing file alone, so user edits survive while a missing
        // file is created from the bundled default.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        this.config = plugin.getConfig();
    }

    public void reloadConfig() {
        // Unlike loadConfig, this does not restore a deleted config file; the getters' defaults
        // then apply.
        plugin.reloadConfig();
        this.config = plugin.getConfig();
    }

    public String getPrefix() {
        // An empty default means messages start with only the space that MessageManager adds after
        // the prefix.
        return config.getString("global.prefix", "");
    }

    public boolean isDebug() {
        return config.getBoolean("global.debug", false);
    }

    public boolean isMessagesEnabled() {
        return config.getBoolean("global.enable-messages", true);
    }

    public String getDuration() {
        // Returned as raw text; this class does no parsing or checking of the duration format.
        return config.getString("protection.duration", "30m");
    }

    public boolean isPersistOnRejoin() {
        return config.getBoolean("protection.persist-on-rejoin", true);
    }

    public boolean isApplyOnFirstJoin() {
        return config.getBoolean("protection.apply-on-first-join", true);
    }

    public boolean isRemoveOnAttack() {
        return config.getBoolean("auto-remove.on-attack", true);
    }

    public boolean canAttack() {
        // Here and in the rules below, false denies the action to protected players, and
        // ProtectionListener cancels the event for it.
        return config.getBoolean("pvp.can-attack", false);
    }

    public boolean canBeAttacked() {
        return config.getBoolean("pvp.can-be-attacked", false);
    }

    public boolean canAttackMobs() {
        return config.getBoolean("mobs.can-attack-mobs", true);
    }

    public boolean canBeAttackedByMobs() {
        return config.getBoolean("mobs.can-be-attacked-by-mobs", false);
    }

    public boolean allowPlaceCrystals() {
        return config.getBoolean("crystals.allow-place", false);
    }

    public boolean takeCrystalDamage() {
        return config.getBoolean("crystals.take-damage", false);
    }

    public boolean allowEndermanTrigger() {
        return config.getBoolean("enderman.allow-trigger", false);
    }

    public boolean allowPickup() {
        return config.getBoolean("inventory.allow-pickup", true);
    }

    public boolean allowDrop() {
        return config.getBoolean("inventory.allow-drop", true);
    }

    public boolean allowFallDamage() {
        return config.getBoolean("damage-control.fall-damage", false);
    }

    public boolean allowFireDamage() {
        return config.getBoolean("damage-control.fire-damage", false);
    }

    public boolean allowLavaDamage() {
        return config.getBoolean("damage-control.lava-damage", false);
    }

    public boolean allowDrowning() {
        return config.getBoolean("damage-control.drowning", false);
    }

    public boolean allowVoidDamage() {
        return config.getBoolean("damage-control.void-damage", false);
    }

    public String getDisplayType() {
        // Returned as is, with no check against known display types.
        return config.getString("display.type", "BOTH");
    }

    public String getBossbarTitle() {
        return config.getString("display.bossbar.title", "Protection Active: %time%");
    }

    public String getBossbarColor() {
        // The color and style strings are upper-cased and passed to enum valueOf by
        // MessageManager.createBossBar. A name that matches no enum constant throws there rather
        // than here.
        return config.getString("display.bossbar.color", "GREEN");
    }

    public String getBossbarStyle() {
        return config.getString("display.bossbar.style", "PROGRESS");
    }

    public boolean isRemoveCommandEnabled() {
        return config.getBoolean("remove-command.enabled", true);
    }

    public String getRemoveCommandPermission() {
        return config.getString("remove-command.permission", "0");
    }

    public String getGuiTitle() {
        return config.getString("gui.title", "Remove Protection?");
    }

    public String getGuiConfirmName() {
        return config.getString("gui.confirm-button.name", "CONFIRM");
    }

    public List<String> getGuiConfirmLore() {
        // getStringList gives an empty list when the key is missing, so the button then has no
        // lore rather than failing.
        return config.getStringList("gui.confirm-button.lore");
    }

    public String getGuiCancelName() {
        return config.getString("gui.cancel-button.name", "CANCEL");
    }

    public List<String> getGuiCancelLore() {
        return config.getStringList("gui.cancel-button.lore");
    }

    public String getMessage(String path) {
        // Keys are looked up under "messages.". A missing key returns readable fallback text
        // rather than null, so players see which path is absent.
        return config.getString("messages." + path, "Message not found: " + path);
    }

    public String getDiscordLink() {
        return config.getString("discord", "https://discord.com/invite/example");
    }

    public boolean isAnimationsEnabled() {
        return config.getBoolean("animations.enabled", true);
    }

    public String getStartAnimationItem() {
        // The item name is resolved by Material.matchMaterial in AnimationManager, which falls
        // back to a totem when the name is unknown.
        return config.getString("animations.start-item", "TOTEM_OF_UNDYING");
    }

    public String getEndAnimationItem() {
        return config.getString("animations.end-item", "TOTEM_OF_UNDYING");
    }
}
