// Stand-in for Paper's org.bukkit.World: spawns entities and prints what it spawns and removes.
package org.bukkit;

import java.util.function.Consumer;

import org.bukkit.entity.Entity;

public class World {

    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function) {
        T entity;
        try {
            entity = type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot spawn " + type.getSimpleName(), e);
        }
        entity.teleport(location);
        function.accept(entity);
        System.out.println("[world] spawned " + entity);
        return entity;
    }
}
