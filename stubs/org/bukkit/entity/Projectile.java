// Stand-in for Paper's org.bukkit.entity.Projectile: an arrow and the entity that shot it.
package org.bukkit.entity;

public class Projectile extends Entity {
    private final Entity shooter;

    public Projectile(Entity shooter) {
        super(EntityType.ARROW, shooter.getLocation());
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}
