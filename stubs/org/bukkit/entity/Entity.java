// Stand-in for Paper's org.bukkit.entity.Entity: a typed entity with a location.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final EntityType type;
    private Location location;
    private boolean valid = true;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location destination) {
        location = destination.clone();
    }

    /**
     * Only remove() makes this false here; in Paper, death or unloading also does.
     */
    public boolean isValid() {
        return valid;
    }

    public void remove() {
        valid = false;
        System.out.println("[world] removed " + this);
    }

    @Override
    public String toString() {
        return type.name();
    }
}
