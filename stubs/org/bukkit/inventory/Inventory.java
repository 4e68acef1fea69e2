// Stand-in for Paper's org.bukkit.inventory.Inventory: titled slots owned by a holder.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** The title and, by slot, each item that has a name: fillers with an empty name are left out. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(PlainTextComponentSerializer.plainText().serialize(title));
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null && !items[slot].toString().isEmpty()) {
                text.append(" | ").append(slot).append(": ").append(items[slot]);
            }
        }
        return text.toString();
    }
}
