// Stands in for the plot plug-in's API.
package com.intellectualcrafters.plot.object;

public class PlotId {
    public final int x, y;

    public PlotId(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PlotId && ((PlotId) other).x == x && ((PlotId) other).y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return x + ";" + y;
    }
}
