package net.valletix.stop.data;

import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotId;

/**
 * Lag data for storage in cache.
 *  - Set of variables to keep and handle lag data.
 */
public class LagData {

    /**
     * Plot id.
     *  - Used as a key in the plot lag data map.
     */
    PlotId plotID;

    /**
     * Plot object.
     */
    Plot plot;

    /**
     * Variable to store the number of violations.
     */
    long violations;

    /**
     * Start time of the tracked period, in milliseconds.
     */
    long firstCheck;

    /**
     * Setup variables and defaults.
     *
     * @param plotID Plot ID variable.
     * @param plot Plot object.
     */
    public LagData(PlotId plotID, Plot plot) {
        this.plotID = plotID;
        this.plot = plot;
        // Violations start at 0 and callers add to the count, so the first addViolation leaves 1.
        this.violations = 0;
        // The start time is taken in milliseconds at construction, so it marks the first violation
        // of a new entry. PlotLag divides it by 1000 before comparing against the period in
        // seconds.
        this.firstCheck = System.currentTimeMillis();
    }


    /**
     * Retrieves plot id.
     * @return Plot id.
     */
    public PlotId getPlotID() {
        return this.plotID;
    }

    /**
     * Retrieves plot object.
     * @return Plot object.
     */
    public Plot getPlot() {
        return this.plot;
    }

    /**
     * Retrieves violations value.
     * @return Number of violations.
     */
    public long getViolations() {
        return this.violations;
    }

    /**
     * Retrieves first time value.
     * @return Time first checked.
     */
    public long getFirstCheck() {
        return this.firstCheck;
    }

    /**
     * Setup the violations value
     * @param violations New number of violations.
     */
    public void setViolations(long violations) {
        this.violations = violations;
    }

    /**
     * Setup custom time.
     * @param firstCheck Time to be set to.
     */
    public void setFirstCheck(long firstCheck) {
        this.firstCheck = firstCheck;
    }
}
