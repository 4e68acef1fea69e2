// Stand-in for Paper's org.bukkit.event.inventory.InventoryDragEvent.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Holds no view, player or items, unlike Paper's.
 */
public class InventoryDragEvent extends Event {
    private final Inventory inventory;

    public InventoryDragEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
