/*
 * Listens for primed TNT explosions, block physics, falling blocks and redstone changes, and looks
 * up the plot at each event's location through PlotLag's static plot API. Events in a plot found
 * in the paused map are suppressed. Otherwise TNT, falling block and redstone events add one
 * violation through addViolation, which may pause the plot. PlotLag's onEnable must set the
 * instance and plot API before any event arrives.
 */
package net.valletix.stop;

import com.intellectualcrafters.plot.object.Plot;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * Main listener
 *  - Handles all monitored events. Falling Block, Tnt, Redstone, Block Physics.
 */
public class LagListener implements Listener {

    @EventHandler
    public void onTntExplode(EntityExplodeEvent event) {
        if (event.getEntityType().equals(EntityType.PRIMED_TNT)) {
            Plot plot = PlotLag.getPlotAPI().getPlot(event.getEntity().getLocation());
            if (plot != null) {
                if (PlotLag.getPausedPlots().containsKey(plot.getId())) {
                    event.setCancelled(true);
                    event.getEntity().remove();
                } else {
                    PlotLag.getInstance().addViolation(plot);
                }
            }
        }
    }

    @EventHandler
    public void onBlockPhysics(BlockPhysicsEvent event) {
        // Physics updates are only blocked in paused plots; they never add a violation.
        Plot plot = PlotLag.getPlotAPI().getPlot(event.getBlock().getLocation());
        if (plot != null) {
            if (PlotLag.getPausedPlots().containsKey(plot.getId())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onFallingBlock(EntityChangeBlockEvent event) {
        // The plot lookup runs for every block change, before the falling block type check.
        Plot plot = PlotLag.getPlotAPI().getPlot(event.getBlock().getLocation());
        if (event.getEntityType().equals(EntityType.FALLING_BLOCK) && plot != null) {
            if (PlotLag.getPausedPlots().containsKey(plot.getId())) {
                event.setCancelled(true);
            } else {
                PlotLag.getInstance().addViolation(plot);
            }
        }
    }

    @EventHandler
    public void onRedstoneSignal(BlockRedstoneEvent event) {
        Plot plot = PlotLag.getPlotAPI().getPlot(event.getBlock().getLocation());
        if (plot != null) {
            if (PlotLag.getPausedPlots().containsKey(plot.getId())) {
                // Setting the new current to zero keeps the signal off.
                event.setNewCurrent(0);
            } else {
                // Each signal change counts once, so a repeating redstone clock adds a violation
                // on every toggle.
                PlotLag.getInstance().addViolation(plot);
            }
        }
    }
}
