/*
 * Cancels every click and drag in inventories whose holder is an NPPGuiHolder, so the confirmation
 * screen's items can never be taken or moved. Only raw slots 11 and 15 act: they are the confirm
 * and cancel buttons that GUIManager places. Confirming closes the screen, then removes the
 * clicker's protection through ProtectionManager and gives its own message and level-up sound.
 */
package com.calbenix.listeners;

import com.calbenix.managers.ConfigManager;
import com.calbenix.managers.MessageManager;
import com.calbenix.managers.NPPGuiHolder;
import com.calbenix.managers.ProtectionManager;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;

public class GUIListener implements Listener {

    private final ProtectionManager protectionManager;
    private final ConfigManager configManager;
    private final MessageManager messageManager;

    public GUIListener(ProtectionManager protectionManager, ConfigManager configManager,
            MessageManager messageManager) {
        this.protectionManager = protectionManager;
        this.configManager = configManager;
        this.messageManager = messageManager;
    }

    /**
     * Detection uses the holder's type, not the title, so the configurable GUI title has no effect
     * on which inventories are caught.
     */
    private boolean isGUI(Inventory inventory) {
        if (inventory == null)
            return false;
        // Check by Holder
        return inventory.getHolder() instanceof NPPGuiHolder;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player))
            return;
        Player player = (Player) event.getWhoClicked();
        if (!isGUI(event.getInventory()))
            return;

        // Cancelling comes before the slot checks, so clicks on filler panes and on the player's
        // own inventory below are blocked too. In the 27-slot view, raw slots 0 to 26 are the top
        // inventory.
        event.setCancelled(true);

        if (event.getRawSlot() == 11) { // Confirm
            player.closeInventory();
            // The silent removal is followed by the message and sound sent here.
            protectionManager.removeProtectionSilent(player);
            messageManager.sendMessage(player, "protection-removed");
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
        } else if (event.getRawSlot() == 15) { // Cancel
            player.closeInventory();
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // Drags are cancelled as a whole because a drag can spread items over several GUI slots at
        // once.
        if (isGUI(event.getInventory())) {
            event.setCancelled(true);
        }
    }
}
