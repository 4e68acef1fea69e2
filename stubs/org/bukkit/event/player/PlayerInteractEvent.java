// Stand-in for Paper's org.bukkit.event.player.PlayerInteractEvent: a right-click with an item in hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    private final ItemStack item;

    public PlayerInteractEvent(Player player, ItemStack item) {
        super(player);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
