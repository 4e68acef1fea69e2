// Stand-in for Paper's org.bukkit.event.entity.EntityDamageByEntityEvent: an entity hurt by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity victim, DamageCause cause) {
        super(victim, cause);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
