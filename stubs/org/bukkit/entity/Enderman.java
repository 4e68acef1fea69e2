// Stand-in for Paper's org.bukkit.entity.Enderman.
package org.bukkit.entity;

import org.bukkit.Location;

public class Enderman extends Entity {
    public Enderman(Location location) {
        super(EntityType.ENDERMAN, location);
    }
}
