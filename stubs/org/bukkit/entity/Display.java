// Stand-in for Paper's org.bukkit.entity.Display: billboard, transformation and teleport smoothing.
package org.bukkit.entity;

import org.bukkit.util.Transformation;
import org.joml.Vector3f;

public class Display extends Entity {
    private Transformation transformation = new Transformation(new Vector3f(1, 1, 1));

    public enum Billboard {
        FIXED, CENTER
    }

    protected Display(EntityType type) {
        super(type, null);
    }

    /** Nothing renders here, so the billboard is not kept. */
    public void setBillboard(Billboard billboard) {
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    /** Nothing renders here, so the smoothing is not kept. */
    public void setTeleportDuration(int ticks) {
    }
}
