// Stand-in for Paper's org.bukkit.util.Transformation: the scale of a display entity.
package org.bukkit.util;

import org.joml.Vector3f;

public class Transformation {
    private final Vector3f scale;

    public Transformation(Vector3f scale) {
        this.scale = scale;
    }

    public Vector3f getScale() {
        return scale;
    }
}
