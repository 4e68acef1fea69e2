// Stand-in for Paper's org.bukkit.event.entity.EntityDamageEvent: an entity hurt, and why.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    private final Entity entity;
    private final DamageCause cause;

    /**
     * Only these causes exist here; Paper's enum has many more.
     */
    public enum DamageCause {
        ENTITY_ATTACK, PROJECTILE, ENTITY_EXPLOSION, BLOCK_EXPLOSION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING, VOID
    }

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        this.entity = entity;
        this.cause = cause;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }
}
