// Stands in for the plot plug-in's API.
package com.intellectualcrafters.plot.object;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class PlotPlayer {
    public static final List<PlotPlayer> ONLINE = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    private final String name;
    private final Location location;

    public PlotPlayer(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Records and prints the message instead of delivering it to a player.
     */
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(name + " <- " + message);
    }
}
