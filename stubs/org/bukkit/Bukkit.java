// Stand-in for Paper's org.bukkit.Bukkit: static access to the running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * Resets here; Paper throws once set.
     */
    static void setServer(Server running) {
        server = running;
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /**
     * Any size here; Paper needs multiples of 9.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new Inventory(owner, size, title);
    }
}
