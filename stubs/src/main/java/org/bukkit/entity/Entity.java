// Stands in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private final EntityType type;
    private final Location location;
    private boolean dead;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Only sets the dead flag; Bukkit also takes the entity out of its world.
     */
    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}
