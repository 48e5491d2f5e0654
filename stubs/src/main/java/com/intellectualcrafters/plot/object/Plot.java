// Stands in for the plot plug-in's API.
package com.intellectualcrafters.plot.object;

import com.intellectualcrafters.plot.api.PlotAPI;

import java.util.ArrayList;
import java.util.List;

public class Plot {
    private final PlotId id;

    public Plot(PlotId id) {
        this.id = id;
    }

    public PlotId getId() {
        return id;
    }

    public List<PlotPlayer> getPlayersInPlot() {
        List<PlotPlayer> players = new ArrayList<>();
        for (PlotPlayer player : PlotPlayer.ONLINE) {
            Plot plot = new PlotAPI().getPlot(player.getLocation());
            // Compares only the PlotId and ignores the world, unlike the plug-in, whose plots
            // belong to one world.
            if (plot != null && plot.getId().equals(id)) {
                players.add(player);
            }
        }
        return players;
    }
}
