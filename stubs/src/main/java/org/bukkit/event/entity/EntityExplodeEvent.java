// Stands in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;

public class EntityExplodeEvent extends Cancellable {
    private final Entity entity;

    /**
     * Bukkit's constructor also takes a location, a block list and a yield.
     */
    public EntityExplodeEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public EntityType getEntityType() {
        return entity.getType();
    }
}
