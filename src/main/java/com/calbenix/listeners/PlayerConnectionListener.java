/*
 * Handles protection on join and quit. A player joining for the first time gets protection started
 * when protection.apply-on-first-join is true. A returning player who is still protected has the
 * remaining time from getRemainingTime stored again under their UUID. On quit, a protected player
 * is passed to cleanupPlayer.
 */
package com.calbenix.listeners;

import com.calbenix.managers.ConfigManager;
import com.calbenix.managers.ProtectionManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerConnectionListener implements Listener {

    private final ProtectionManager protectionManager;
    private final ConfigManager configManager;

    public PlayerConnectionListener(ProtectionManager protectionManager, ConfigManager configManager) {
        this.protectionManager = protectionManager;
        this.configManager = configManager;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Auto-start for new players
        if (!player.hasPlayedBefore() && configManager.isApplyOnFirstJoin()) {
            protectionManager.startProtection(player);
        } else if (protectionManager.isProtected(player)) {
            protectionManager.setRemainingTime(player.getUniqueId(), protectionManager.getRemainingTime(player));
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Players who are not protected are skipped, so cleanupPlayer only ever sees protected
        // players.
        if (protectionManager.isProtected(player)) {
            protectionManager.cleanupPlayer(player);
        }
    }
}
