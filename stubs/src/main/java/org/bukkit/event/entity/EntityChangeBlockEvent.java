// Stands in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit's event, this one exposes no getEntity.
 */
public class EntityChangeBlockEvent extends Cancellable {
    private final Entity entity;
    private final Block block;

    public EntityChangeBlockEvent(Entity entity, Block block) {
        this.entity = entity;
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public EntityType getEntityType() {
        return entity.getType();
    }
}
