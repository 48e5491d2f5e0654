// Stands in for the Bukkit API; here a base class of the cancellable events.
package org.bukkit.event;

public abstract class Cancellable extends Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
