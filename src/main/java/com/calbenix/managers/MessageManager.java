/*
 * Turns MiniMessage-formatted strings into Adventure components and delivers them as chat, action
 * bars or boss bars. The path-based sendMessage methods fetch text from ConfigManager and do
 * nothing when global messages are disabled. They also stay silent when the text is empty, and add
 * the configured prefix. sendRawMessage sends given text with the prefix and ignores that switch.
 */
package com.calbenix.managers;

import com.calbenix.CalbeNix;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageManager {

    private final CalbeNix plugin;
    private final ConfigManager configManager;
    private final MiniMessage miniMessage;

    public MessageManager(CalbeNix plugin, ConfigManager configManager) {
        this.plugin = plugin;
        this.configManager = configManager;
        this.miniMessage = MiniMessage.miniMessage();
    }

    public Component parse(String text) {
        // Null or empty input gives an empty component, so callers need no null checks before
        // deserializing.
        if (text == null || text.isEmpty())
            return Component.empty();
        return miniMessage.deserialize(text);
    }

    public Component parseWithPrefix(String text) {
        if (text == null || text.isEmpty())
            return Component.empty();
        // The prefix and text are joined with one space before parsing, so tags opened in the
        // prefix can carry over into the message.
        return miniMessage.deserialize(configManager.getPrefix() + " " + text);
    }

    public void sendMessage(CommandSender sender, String path) {
        if (!configManager.isMessagesEnabled())
            return;
        String message = configManager.getMessage(path);
        if (message != null && !message.isEmpty()) {
            sender.sendMessage(parseWithPrefix(message));
        }
    }

    public void sendMessage(CommandSender sender, String path, String placeholder, String replacement) {
        if (!configManager.isMessagesEnabled())
            return;
        String message = configManager.getMessage(path);
        if (message != null && !message.isEmpty()) {
            // The replacement is plain string substitution of every occurrence before parsing. A
            // value of "5m" for "%time%" turns "Left: %time%" into "Left: 5m", and MiniMessage
            // tags inside the replacement are still parsed.
            message = message.replace(placeholder, replacement);
            sender.sendMessage(parseWithPrefix(message));
        }
    }

    /**
     * Bypasses the messages-enabled switch and the config lookup.
     */
    public void sendRawMessage(CommandSender sender, String message) {
        sender.sendMessage(parseWithPrefix(message));
    }

    public void sendActionBar(Player player, String text) {
        player.sendActionBar(parse(text));
    }

    public BossBar createBossBar(String title, String colorStr, String styleStr) {
        // Upper-casing lets "green" match GREEN. Names that match no enum constant make valueOf
        // throw IllegalArgumentException.
        BossBar.Color color = BossBar.Color
                .valueOf(colorStr.toUpperCase());
        BossBar.Overlay style = BossBar.Overlay
                .valueOf(styleStr.toUpperCase());
        // Progress 1.0 starts the bar full.
        return BossBar.bossBar(parse(title), 1.0f, color, style);
    }
}
