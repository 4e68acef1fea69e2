// Stand-in for Paper's org.bukkit.entity.ItemDisplay: a display entity showing an item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class ItemDisplay extends Display {
    private ItemStack item;

    public ItemDisplay() {
        super(EntityType.ITEM_DISPLAY);
    }

    public void setItemStack(ItemStack item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return super.toString() + " of " + item.getType() + " (scale " + getTransformation().getScale().x + ")";
    }
}
