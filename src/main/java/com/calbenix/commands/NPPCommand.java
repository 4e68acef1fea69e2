/*
 * Handles the /npp command and its tab completion. onCommand lowercases the first argument and
 * dispatches to a subcommand; every subcommand except help and remove-protection requires the
 * npp.admin permission. Target names are resolved with Bukkit.getPlayer, and typed durations go
 * through ProtectionManager.parseDuration before being applied and echoed back through formatTime.
 * Every path returns true, so Bukkit never prints the plugin.yml usage text. onTabComplete mirrors
 * the same permission split and filters its suggestions by the prefix being typed.
 */
package com.calbenix.commands;

import com.calbenix.managers.ConfigManager;
import com.calbenix.managers.GUIManager;
import com.calbenix.managers.MessageManager;
import com.calbenix.managers.ProtectionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NPPCommand implements CommandExecutor, TabCompleter {

    private final ProtectionManager protectionManager;
    private final ConfigManager configManager;
    private final MessageManager messageManager;
    private final GUIManager guiManager;

    public NPPCommand(ProtectionManager pm, ConfigManager cm, MessageManager mm, GUIManager gui) {
        this.protectionManager = pm;
        this.configManager = cm;
        this.messageManager = mm;
        this.guiManager = gui;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // A bare /npp shows the usage line and returns true instead of false, so Bukkit does not
        // add its own usage message.
        if (args.length == 0) {
            messageManager.sendMessage(sender, "command-usage", "%usage%", "/npp <help|remove-protection|reload|give|remove|extend|settime|status|list|debug>");
            return true;
        }

        // Lowercasing makes subcommands case-insensitive: "GIVE" and "Give" both reach the give
        // case.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "help":
                // help has no permission check and only prints the plugin version and the
                // configured Discord link.
                messageManager.sendRawMessage(sender, "<gradient:#00ff87:#60efff><bold>NPP Help (" + protectionManager.getPluginVersion() + ")</bold></gradient>");
                messageManager.sendRawMessage(sender, "<gray>Discord: " + configManager.getDiscordLink() + "</gray>");
                return true;
            case "remove-protection":
                // The pattern variable p is used below to check protection and open the GUI, which
                // only a player has; console and command blocks get a plain-text refusal.
                if (!(sender instanceof Player p)) {
                    sender.sendMessage("Players only."); 
                    return true;
                }
                if (!configManager.isRemoveCommandEnabled()) {
                    messageManager.sendMessage(sender, "action-blocked");
                    return true;
                }
                String pPerm = configManager.getRemoveCommandPermission();
                // A configured permission of "0" turns the permission check off, so any player may
                // use the command. Any other value, for example "npp.removeprot", requires that
                // node.
                if (!pPerm.equals("0") && !sender.hasPermission(pPerm)) {
                    messageManager.sendMessage(sender, "no-permission");
                    return true;
                }

                if (!protectionManager.isProtected(p)) {
                    messageManager.sendRawMessage(sender, "<gray>You do not have protection active.</gray>");
                    return true;
                }

                // The command removes nothing itself; it only opens the GUI from guiManager for a
                // protected sender.
                guiManager.openGUI(p);
                return true;
            case "reload":
                if (!sender.hasPermission("npp.admin")) {
                    messageManager.sendMessage(sender, "no-permission");
                    return true;
                }
                configManager.reloadConfig();
                messageManager.sendMessage(sender, "config-reloaded");
                return true;
            case "give":
                if (!sender.hasPermission("npp.admin")) {
                    messageManager.sendMessage(sender, "no-permission");
                    return true;
                }
                if (args.length < 3) {
                    messageManager.sendMessage(sender, "command-usage", "%usage%", "/npp give <player> <time>");
                    return true;
                }
                // Only online players are found, so an offline name ends in invalid-player.
                Player targetGive = Bukkit.getPlayer(args[1]);
                if (targetGive == null) {
                    messageManager.sendMessage(sender, "invalid-player");
                    return true;
                }
                int timeGive = protectionManager.parseDuration(args[2]);
                // Unlike extend and settime, there is no isProtected check, so give applies to
                // unprotected and already protected players alike. The same parsed value is passed
                // on and then formatted back in the success message.
                protectionManager.startProtection(targetGive, timeGive);
                messageManager.sendRawMessage(sender, "<gradient:#11998e:#38ef7d><bold>✔ SUCCESS</bold></gradient> <gray>Gave protection to " + targetGive.getName() + " for " + protectionManager.formatTime(timeGive) + ".</gray>");
                return true;
            case "remove":
                if (!sender.hasPermission("npp.admin")) {
                    messageManager.sendMessage(sender, "no-permission");
                    return true;
                }
                if (args.length < 2) {
                    messageManager.sendMessage(sender, "command-usage", "%usage%", "/npp remove <player>");
                    return true;
                }
                Player targetRemove = Bukkit.getPlayer(args[1]);
                if (targetRemove == null) {
                    messageManager.sendMessage(sender, "invalid-player");
                    return true;
                }
                // The success message is sent whether or not the target had protection, since
                // removeProtection returns nothing here.
                protectionManager.removeProtection(targetRemove);
                messageManager.sendRawMessage(sender, "<gradient:#11998e:#38ef7d><bold>✔ SUCCESS</bold></gradient> <gray>Removed protection from " + targetRemove.getName() + ".</gray>");
                return true;
            case "extend":
                if (!sender.hasPermission("npp.admin")) {
                    messageManager.sendMessage(sender, "no-permission");
                    return true;
                }
                if (args.length < 3) {
                    messageManager.sendMessage(sender, "command-usage", "%usage%", "/npp extend <player> <time>");
                    return true;
                }
                Player targetExtend = Bukkit.getPlayer(args[1]);
                if (targetExtend == null) {
                    messageManager.sendMessage(sender, "invalid-player");
                    return true;
                }
                // extend and settime both refuse players who are not protected, so they can only
                // change an existing timer.
                if (!protectionManager.isProtected(targetExtend)) {
                    messageManager.sendRawMessage(sender, "<gradient:#cb2d3e:#ef473a><bold>❌ ERROR</bold></gradient> <gray>Player is not currently protected.</gray>");
                    return true;
                }
                int addTime = protectionManager.parseDuration(args[2]);
                // The new value is the current remaining time plus the parsed amount. For example,
                // a remaining time of 30 with a parsed amount of 60 stores 90.
                int newTimeExt = protectionManager.getRemainingTime(targetExtend) + addTime;
                // The value is stored by UUID, the same key used in the map returned by
                // getProtectedPlayers.
                protectionManager.setRemainingTime(targetExtend.getUniqueId(), newTimeExt);
                // The message reports the amount added, not the new total.
                messageManager.sendRawMessage(sender, "<gradient:#11998e:#38ef7d><bold>✔ SUCCESS</bold></gradient> <gray>Extended protection for " + targetExtend.getName() + " by " + protectionManager.formatTime(addTime) + ".</gray>");
                return true;
            case "settime":
                if (!sender.hasPermission("npp.admin")) {
                    messageManager.sendMessage(sender, "no-permission");
                    return true;
                }
                if (args.length < 3) {
                    messageManager.sendMessage(sender, "command-usage", "%usage%", "/npp settime <player> <time>");
                    return true;
                }
                Player targetSet = Bukkit.getPlayer(args[1]);
                if (targetSet == null) {
                    messageManager.sendMessage(sender, "invalid-player");
                    return true;
                }
                if (!protectionManager.isProtected(targetSet)) {
                    messageManager.sendRawMessage(sender, "<gradient:#cb2d3e:#ef473a><bold>❌ ERROR</bold></gradient> <gray>Player is not currently protected.</gray>");
                    return true;
                }
                int setTime = protectionManager.parseDuration(args[2]);
                // settime replaces the remaining time with the parsed value instead of adding to
                // it as extend does.
                protectionManager.setRemainingTime(targetSet.getUniqueId(), setTime);
                messageManager.sendRawMessage(sender, "<gradient:#11998e:#38ef7d><bold>✔ SUCCESS</bold></gradient> <gray>Set protection for " + targetSet.getName() + " to " + protectionManager.formatTime(setTime) + ".</gray>");
                return true;
            case "status":
                if (!sender.hasPermission("npp.admin")) {
                    messageManager.sendMessage(sender, "no-permission");
                    return true;
                }
                if (args.length < 2) {
                    messageManager.sendMessage(sender, "command-usage", "%usage%", "/npp status <player>");
                    return true;
                }
                Player targetStatus = Bukkit.getPlayer(args[1]);
                if (targetStatus == null) {
                    messageManager.sendMessage(sender, "invalid-player");
                    return true;
                }
                // Protected players are shown with their remaining time formatted; all others get
                // the NOT protected line.
                if (protectionManager.isProtected(targetStatus)) {
                    messageManager.sendRawMessage(sender, "<gradient:#00ff87:#60efff><bold>🛡 STATUS</bold></gradient> <gray>" + targetStatus.getName() + " is protected for " + protectionManager.formatTime(protectionManager.getRemainingTime(targetStatus)) + ".</gray>");
                } else {
                    messageManager.sendRawMessage(sender, "<gradient:#00ff87:#60efff><bold>🛡 STATUS</bold></gradient> <gray>" + targetStatus.getName() + " is NOT protected.</gray>");
                }
                return true;
            case "list":
                if (!sender.hasPermission("npp.admin")) {
                    messageManager.sendMessage(sender, "no-permission");
                    return true;
                }
                // The map goes from player UUID to remaining time; the listing order follows the
                // map's iteration order.
                Map<UUID, Integer> protectedList = protectionManager.getProtectedPlayers();
                messageManager.sendRawMessage(sender, "<gradient:#00ff87:#60efff><bold>🛡 PROTECTED PLAYERS (" + protectedList.size() + ")</bold></gradient>");
                for (Map.Entry<UUID, Integer> entry : protectedList.entrySet()) {
                    // Bukkit.getPlayer(UUID) returns null for players who are not online, so such
                    // entries are listed by their UUID string instead of a name.
                    Player pp = Bukkit.getPlayer(entry.getKey());
                    String name = pp != null ? pp.getName() : entry.getKey().toString();
                    messageManager.sendRawMessage(sender, "<gray> - " + name + ": " + protectionManager.formatTime(entry.getValue()) + "</gray>");
                }
                return true;
            case "debug":
                if (!sender.hasPermission("npp.admin")) {
                    messageManager.sendMessage(sender, "no-permission");
                    return true;
                }
                messageManager.sendRawMessage(sender, "<gradient:#ff4b1f:#ff9068><bold>⚙ DEBUG INFO</bold></gradient>");
                // The "tasks" count is just the number of entries in the protected-player map.
                messageManager.sendRawMessage(sender, "<gray>Active Protection Tasks: " + protectionManager.getProtectedPlayers().size() + "</gray>");
                messageManager.sendRawMessage(sender, "<gray>Persist on rejoin: " + configManager.isPersistOnRejoin() + "</gray>");
                messageManager.sendRawMessage(sender, "<gray>Default duration: " + configManager.getDuration() + "</gray>");
                return true;
            default:
                messageManager.sendMessage(sender, "command-usage", "%usage%", "/npp <help|remove-protection|reload|give|remove|extend|settime|status|list|debug>");
                return true;
        }
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // Candidates depend on the argument position, and the same list is prefix-filtered at the
        // end.
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            completions.add("help");
            completions.add("remove-protection");
            // Admin subcommands are suggested only to npp.admin holders, matching the checks in
            // onCommand.
            if (sender.hasPermission("npp.admin")) {
                completions.add("reload");
                completions.add("give");
                completions.add("remove");
                completions.add("extend");
                completions.add("settime");
                completions.add("status");
                completions.add("list");
                completions.add("debug");
            }
        } else if (args.length == 2 && sender.hasPermission("npp.admin")) {
            String sub = args[0].toLowerCase();
            // Online player names are suggested only for subcommands whose second argument is a
            // player; list, debug, reload and help get none.
            if (sub.equals("give") || sub.equals("remove") || sub.equals("extend") || sub.equals("settime") || sub.equals("status")) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    completions.add(p.getName());
                }
            }
        } else if (args.length == 3 && sender.hasPermission("npp.admin")) {
            String sub = args[0].toLowerCase();
            // These are sample inputs for parseDuration, offered only for subcommands that take a
            // time as their third argument.
            if (sub.equals("give") || sub.equals("extend") || sub.equals("settime")) {
                completions.add("10s");
                completions.add("1m");
                completions.add("1h");
            }
        }

        List<String> filtered = new ArrayList<>();
        // Only candidates that start with the last argument are kept, compared case-insensitively.
        // For example, "/npp g" keeps "give", and an empty last argument keeps every candidate.
        // Four or more arguments leave the list empty.
        String typed = args[args.length - 1].toLowerCase();
        for (String c : completions) {
            if (c.toLowerCase().startsWith(typed)) {
                filtered.add(c);
            }
        }
        return filtered;
    }
}
