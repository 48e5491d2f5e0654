// Stands in for the plot plug-in's API: square 32-block plots on a 40-block grid, with 8-block roads between them.
package com.intellectualcrafters.plot.api;

import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotId;

import org.bukkit.Location;

public class PlotAPI {
    private static final int PLOT = 32, CELL = 40;

    public Plot getPlot(Location location) {
        int x = (int) Math.floor(location.getX()), z = (int) Math.floor(location.getZ());
        if (Math.floorMod(x, CELL) >= PLOT || Math.floorMod(z, CELL) >= PLOT) {
            return null;
        }
        return new Plot(new PlotId(Math.floorDiv(x, CELL), Math.floorDiv(z, CELL)));
    }
}
