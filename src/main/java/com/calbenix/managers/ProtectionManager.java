/*
 * Keeps a countdown of protection seconds for each player, saves it to data.yml in the plug-in's
 * data folder, and shows it as a boss bar, an action bar or both. The constructor loads the saved
 * counts, then starts a task that calls tick once a second. Tick counts down only online players;
 * when a count reaches zero, it removes the protection and plays the end animation and message.
 * Three maps keyed by player UUID work together: remaining seconds, the total each boss bar falls
 * against, and the bars on screen. Counts reach data.yml only through saveData, and stopTask ends
 * the countdown.
 */
package com.calbenix.managers;

import com.calbenix.CalbeNix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.bossbar.BossBar;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ProtectionManager {

    /**
     * The whole trimmed, lower-cased input must match: digits plus an optional s, m or h. So "90"
     * is 90 seconds and "5m" is 300, while "1h30m" matches nothing and gives 0.
     */
    private static final Pattern DURATION = Pattern.compile("(\\d+)([smh]?)");

    private final CalbeNix plugin;
    private final ConfigManager configManager;
    private final MessageManager messageManager;
    private final AnimationManager animationManager;
    private final File dataFile;
    private final Map<UUID, Integer> protectedPlayers = new HashMap<>();
    // The longest time each protection has had, against which its boss bar falls
    private final Map<UUID, Integer> totalTimes = new HashMap<>();
    private final Map<UUID, BossBar> bossBars = new HashMap<>();
    private final BukkitRunnable task;

    public ProtectionManager(CalbeNix plugin, ConfigManager configManager, MessageManager messageManager,
            AnimationManager animationManager) {
        this.plugin = plugin;
        this.configManager = configManager;
        this.messageManager = messageManager;
        this.animationManager = animationManager;
        this.dataFile = new File(plugin.getDataFolder(), "data.yml");
        loadData();

        this.task = new BukkitRunnable() {
            @Override
            public void run() {
                tick();
            }
        };
        task.runTaskTimer(plugin, 20L, 20L);
    }

    /**
     * Totals are not stored, so a resumed protection's total equals its remaining time: 30 seconds
     * left of 60 shows a full bar after a restart. A key that is not a UUID makes UUID.fromString
     * throw out of the constructor.
     */
    private void loadData() {
        YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile);
        for (String key : data.getKeys(false)) {
            UUID uuid = UUID.fromString(key);
            protectedPlayers.put(uuid, data.getInt(key));
            totalTimes.put(uuid, data.getInt(key));
        }
    }

    /**
     * Writes only the current map, so ended protections drop out of the file; a failed write just
     * logs a warning and the counts stay in memory.
     */
    public void saveData() {
        YamlConfiguration data = new YamlConfiguration();
        protectedPlayers.forEach((uuid, seconds) -> data.set(uuid.toString(), seconds));
        try {
            data.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save " + dataFile.getName() + ": " + e.getMessage());
        }
    }

    public void stopTask() {
        task.cancel();
    }

    // Runs once a second: online players lose a second, offline players' time waits
    private void tick() {
        // Iterates over a copy, because expiring a protection removes it from the map mid-loop.
        for (UUID uuid : new ArrayList<>(protectedPlayers.keySet())) {
            Player player = Bukkit.getPlayer(uuid);
            if (player == null)
                continue;

            int remaining = protectedPlayers.get(uuid) - 1;
            // One second left reaches 0 and ends now, so n seconds end on the nth tick the player
            // is online; a stored 0 or less ends at the next tick.
            if (remaining <= 0) {
                removeProtectionSilent(player);
                animationManager.playEndAnimation(player);
                messageManager.sendMessage(player, "protection-expired");
            } else {
                protectedPlayers.put(uuid, remaining);
                updateDisplay(player, remaining);
            }
        }
    }

    public void startProtection(Player player) {
        // An unreadable configured duration parses to 0, which an online player loses at the next
        // tick.
        startProtection(player, parseDuration(configManager.getDuration()));
    }

    public void startProtection(Player player, int seconds) {
        protectedPlayers.put(player.getUniqueId(), seconds);
        totalTimes.put(player.getUniqueId(), seconds);
        updateDisplay(player, seconds);
        animationManager.playStartAnimation(player);
        messageManager.sendMessage(player, "protection-started", "%time%", formatTime(seconds));
    }

    public boolean isProtected(Player player) {
        return protectedPlayers.containsKey(player.getUniqueId());
    }

    public int getRemainingTime(Player player) {
        return protectedPlayers.getOrDefault(player.getUniqueId(), 0);
    }

    public Map<UUID, Integer> getProtectedPlayers() {
        return Collections.unmodifiableMap(protectedPlayers);
    }

    /**
     * The total only grows: with a total of 60, setting 30 shows 0.5, and setting 120 raises the
     * total to 120 and shows a full bar.
     */
    public void setRemainingTime(UUID uuid, int seconds) {
        protectedPlayers.put(uuid, seconds);
        totalTimes.merge(uuid, seconds, Math::max);
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            updateDisplay(player, seconds);
        }
    }

    public void removeProtection(Player player) {
        removeProtectionSilent(player);
        messageManager.sendMessage(player, "protection-removed");
    }

    public void removeProtectionSilent(Player player) {
        protectedPlayers.remove(player.getUniqueId());
        totalTimes.remove(player.getUniqueId());
        hideDisplay(player);
    }

    public void cleanupPlayer(Player player) {
        // Keeping the count pauses it, since tick skips offline players; otherwise the protection
        // ends without a message.
        if (configManager.isPersistOnRejoin()) {
            hideDisplay(player);
        } else {
            removeProtectionSilent(player);
        }
    }

    private void updateDisplay(Player player, int seconds) {
        // Case is ignored, and types other than BOSSBAR, ACTIONBAR or BOTH show nothing.
        String type = configManager.getDisplayType().toUpperCase();
        String title = configManager.getBossbarTitle().replace("%time%", formatTime(seconds));

        if (type.equals("BOSSBAR") || type.equals("BOTH")) {
            BossBar bossBar = bossBars.get(player.getUniqueId());
            if (bossBar == null) {
                bossBar = messageManager.createBossBar(title, configManager.getBossbarColor(), configManager.getBossbarStyle());
                bossBars.put(player.getUniqueId(), bossBar);
                player.showBossBar(bossBar);
            }
            bossBar.name(messageManager.parse(title));
            // The total is at least 1, so it never divides by zero: 150 of 300 seconds gives 0.5,
            // and a missing total falls back to the seconds, giving 1.
            float total = Math.max(1, totalTimes.getOrDefault(player.getUniqueId(), seconds));
            bossBar.progress(Math.max(0f, Math.min(1f, seconds / total)));
        }
        if (type.equals("ACTIONBAR") || type.equals("BOTH")) {
            messageManager.sendActionBar(player, title);
        }
    }

    private void hideDisplay(Player player) {
        BossBar bossBar = bossBars.remove(player.getUniqueId());
        if (bossBar != null) {
            player.hideBossBar(bossBar);
        }
    }

    /**
     * Digits beyond int range make parseInt throw, which returns 0; " 2M " gives 120.
     */
    public int parseDuration(String input) {
        Matcher matcher = DURATION.matcher(input.trim().toLowerCase());
        if (!matcher.matches())
            return 0;
        try {
            int amount = Integer.parseInt(matcher.group(1));
            return switch (matcher.group(2)) {
                case "h" -> amount * 3600;
                case "m" -> amount * 60;
                default -> amount;
            };
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Zero parts are left out: 3725 gives "1h 2m 5s", 3600 gives "1h" and 0 gives "0s"; trim drops
     * the space left when seconds are omitted.
     */
    public String formatTime(int seconds) {
        StringBuilder time = new StringBuilder();
        if (seconds >= 3600)
            time.append(seconds / 3600).append("h ");
        if (seconds % 3600 >= 60)
            time.append(seconds % 3600 / 60).append("m ");
        if (seconds % 60 != 0 || time.length() == 0)
            time.append(seconds % 60).append("s");
        return time.toString().trim();
    }

    public String getPluginVersion() {
        return plugin.getDescription().getVersion();
    }
}
