// Stand-in for Paper's org.bukkit.Location: a position and facing in a world.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;
    private float yaw;

    public Location(World world, double x, double y, double z, float yaw) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
    }

    public World getWorld() {
        return world;
    }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public Location add(Vector vector) {
        return add(vector.getX(), vector.getY(), vector.getZ());
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    /**
     * There is no pitch, so the direction is always level; Paper's tilts it by the pitch.
     */
    public Vector getDirection() {
        double radians = Math.toRadians(yaw);
        return new Vector(-Math.sin(radians), 0, Math.cos(radians));
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw);
    }
}
