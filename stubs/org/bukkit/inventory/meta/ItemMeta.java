// Stand-in for Paper's org.bukkit.inventory.meta.ItemMeta: an item's name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

public class ItemMeta {
    private Component displayName;
    private List<Component> lore = new ArrayList<>();

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component name) {
        displayName = name;
    }

    /**
     * Empty, not Paper's null, when no lore is set.
     */
    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lines) {
        lore = new ArrayList<>(lines);
    }
}
