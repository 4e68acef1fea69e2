// Stand-in for Paper's org.bukkit.inventory.ItemStack: a material with its meta.
package org.bukkit.inventory;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    /** The item's name and lore as plain text, or its material where it has no name. */
    @Override
    public String toString() {
        if (meta.displayName() == null) {
            return type.name();
        }
        StringBuilder text = new StringBuilder(PlainTextComponentSerializer.plainText().serialize(meta.displayName()));
        meta.lore().forEach(line -> text.append(" / ").append(PlainTextComponentSerializer.plainText().serialize(line)));
        return text.toString();
    }
}
