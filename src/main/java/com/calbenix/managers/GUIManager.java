/*
 * Builds and opens the three-row confirmation screen for removing protection. The inventory is
 * owned by a new NPPGuiHolder, which is how GUIListener recognizes it. Every slot is first filled
 * with a black glass pane. Then a lime-dye confirm button goes in slot 11 and a red-dye cancel
 * button in slot 15. Names and lore come from config and are parsed as MiniMessage.
 */
package com.calbenix.managers;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIManager {

    private final ConfigManager configManager;
    private final MessageManager messageManager;

    public GUIManager(ConfigManager configManager, MessageManager messageManager) {
        this.configManager = configManager;
        this.messageManager = messageManager;
    }

    public void openGUI(Player player) {
        NPPGuiHolder holder = new NPPGuiHolder();
        Inventory inv = Bukkit.createInventory(holder, 27, messageManager.parse(configManager.getGuiTitle()));
        // The holder is created before the inventory exists, so its back-reference has to be set
        // right after creation for getInventory to return this inventory.
        holder.setInventory(inv);

        // Create Confirm Item
        ItemStack confirm = new ItemStack(Material.LIME_DYE);
        ItemMeta confirmMeta = confirm.getItemMeta();
        if (confirmMeta != null) {
            confirmMeta.displayName(messageManager.parse(configManager.getGuiConfirmName()));
            // Each configured lore line becomes one parsed component, and an empty config list
            // gives no lore.
            List<Component> lore = new ArrayList<>();
            for (String line : configManager.getGuiConfirmLore()) {
                lore.add(messageManager.parse(line));
            }
            confirmMeta.lore(lore);
            confirm.setItemMeta(confirmMeta);
        }

        // Create Cancel Item
        ItemStack cancel = new ItemStack(Material.RED_DYE);
        ItemMeta cancelMeta = cancel.getItemMeta();
        if (cancelMeta != null) {
            cancelMeta.displayName(messageManager.parse(configManager.getGuiCancelName()));
            List<Component> lore = new ArrayList<>();
            for (String line : configManager.getGuiCancelLore()) {
                lore.add(messageManager.parse(line));
            }
            cancelMeta.lore(lore);
            cancel.setItemMeta(cancelMeta);
        }

        // Filler
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        if (fillerMeta != null) {
            // An empty display name keeps the panes from showing an item name on hover.
            fillerMeta.displayName(Component.empty());
            filler.setItemMeta(fillerMeta);
        }

        // The filler loop runs first, and the two buttons then overwrite slots 11 and 15. Those
        // are the third and seventh slots of the middle row of 9.
        for (int i = 0; i < 27; i++) {
            inv.setItem(i, filler);
        }
        inv.setItem(11, confirm);
        inv.setItem(15, cancel);

        player.openInventory(inv);
    }
}
