package net.valletix.stop;

import com.intellectualcrafters.plot.api.PlotAPI;
import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotId;
import com.intellectualcrafters.plot.object.PlotPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.valletix.stop.data.LagData;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 *  Main class file.
 *  - Manages registered listeners, plugin instance, plot api and configuration.
 *  - Checks if plot needs to be paused and does so with additional notifications.
 *  - Handles paused plot data.
 *
 */

public class PlotLag extends JavaPlugin {

    /**
     * Plugin instance
     */
    private static PlotLag instance = null;

    /**
     * Plugin configuration.
     *  - Handles loading and retrieving of data contained in config.yml.
     */
    private FileConfiguration config;

    /**
     * PlotAPI instance.
     *  - Used to interact with the Plot Squared API.
     */
    private static PlotAPI plotAPI;

    /**
     * Holds lag data of plots.
     *  - Used for setting and changing violation and time values.
     */
    public static final Map<PlotId, LagData> lagData = new HashMap<>();

    /**
     * Holds all paused plots.
     */
    public static final Map<PlotId, Plot> pausedPlots = new HashMap<>();

    /**
     * Loads configuration.
     */
    public void loadConfig() {
        // config.yml is read straight from the data folder rather than through getConfig().
        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            // The bundled default is written only when no file exists, so edited settings are
            // kept.
            saveDefaultConfig();
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Run when the plugin is enabled.
     *  - Code will setup all useable code in the plugin.
     *  - All instances will be referenced at this point.
     *  - List of referenced things:
     *               - Plotlag (Instance of the plugin.)
     *               - PlotAPI (Instance of the Plot Squared API.)
     *               - Configuration file for the plugin.
     *               - Event listeners.
     */
    public void onEnable() {
        // The instance and API must be set before the listener is registered, because the handlers
        // call getInstance() and getPlotAPI(). The config must be loaded first too, because
        // addViolation reads it.
        instance = this;
        plotAPI = new PlotAPI();
        loadConfig();
        getServer().getPluginManager().registerEvents(new LagListener(), this);
    }

    /**
     * Updates plot lag data.
     *  - Defaults to a +1 violation.
     *  - Sets first check time if none is present.
     *  - Adds to violations if one is present already.
     *  - If time period has ended, resets to an empty slate.
     *  - If threshold is reached pauses plot and removes entry from cache.
     *
     * @param plot Plot that the lag data belongs to.
     */
    public void addViolation(Plot plot) {
        // A new entry starts the time window at this first violation.
        if (!getLagData().containsKey(plot.getId())) {
            LagData pd = new LagData(plot.getId(), plot);
            getLagData().put(plot.getId(), pd);
        }
        LagData pd = getLagData().get(plot.getId());
        long violations = pd.getViolations() + 1;
        pd.setViolations(violations);
        // Seconds are truncated per timestamp before subtracting. A start at 1999 ms and now at
        // 2000 ms gives 2 - 1 = 1 second elapsed.
        long secondsElapsed = System.currentTimeMillis()/1000 - pd.getFirstCheck()/1000;
        // Once the window has passed, the entry is dropped together with the violation just added,
        // and the next violation opens a fresh window. With a period of 0 or less every call lands
        // here, so nothing is ever paused.
        if (secondsElapsed >= config.getInt("Settings.Time Period")) {
            getLagData().remove(plot.getId());
            return;
        }
        // The threshold is inclusive. With a threshold of 5, the fifth violation inside the window
        // pauses the plot.
        if (violations >= config.getInt("Settings.Threshold")) {
            pausePlot(plot);
            getLagData().remove(plot.getId());
        }
    }

    /**
     * Updates plot lag data.
     *  - Sets first check time if none is present.
     *  - Adds the given amount to violations.
     *  - If time period has ended, resets to an empty slate.
     *  - If threshold is reached pauses plot and removes entry from cache.
     *
     * @param plot Plot that the lag data belongs to.
     * @param amount Amount of violations to be added.
     */
    public void addViolation(Plot plot, int amount) {
        // This works like addViolation(Plot) but adds amount instead of 1, so a negative amount
        // lowers the count.
        if (!getLagData().containsKey(plot.getId())) {
            LagData pd = new LagData(plot.getId(), plot);
            getLagData().put(plot.getId(), pd);
        }
        LagData pd = getLagData().get(plot.getId());
        long violations = pd.getViolations() + amount;
        pd.setViolations(violations);
        long secondsElapsed = System.currentTimeMillis()/1000 - pd.getFirstCheck()/1000;
        if (secondsElapsed >= config.getInt("Settings.Time Period")) {
            getLagData().remove(plot.getId());
            return;
        }
        if (violations >= config.getInt("Settings.Threshold")) {
            pausePlot(plot);
            getLagData().remove(plot.getId());
        }
    }

    /**
     * Pauses plot.
     *  - Checks if plot is available from entry.
     *  - Removes Plot entry from lag check cache.
     *  - Sends message to players in plot.
     *  - Starts auto re-enable timer.
     *
     * @param plot Plot that needs to be paused.
     */
    public void pausePlot(Plot plot) {
        if (plot != null) {
            getLagData().remove(plot.getId());
            // The delay below is in ticks at 20 per second, so 30 seconds schedules 600 ticks.
            int disableTime = config.getInt("Settings.Seconds Disabled");
            // Listeners check this map before counting, so a paused plot gathers no new violations
            // until the task below removes it.
            getPausedPlots().put(plot.getId(), plot);
            for (PlotPlayer player : plot.getPlayersInPlot()) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.Plot Disabled").replace("%time%", disableTime + "")));
            }
            // Each call schedules its own task, and the first one to run unpauses the plot even if
            // it was paused again later.
            new BukkitRunnable() {
                public void run() {
                    // Players are read when the task runs, so only those in the plot at re-enable
                    // time get this message.
                    for (PlotPlayer player : plot.getPlayersInPlot()) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.Plot Enabled")));
                    }
                    getPausedPlots().remove(plot.getId());
                }
            }.runTaskLater(this, 20 * disableTime);
        }
    }

    /**
     * Retrieve plugin instance.
     *
     * @return Plugin instance.
     */
    public static PlotLag getInstance() {
        return instance;
    }

    /**
     * Retrieve plot api instance.
     *
     * @return Plot API instance.
     */
    public static PlotAPI getPlotAPI() {
        return plotAPI;
    }

    /**
     * Retrieves plot lag data.
     *
     * @return Plot lag data.
     */
    public static Map<PlotId, LagData> getLagData() {
        return lagData;
    }

    /**
     * Retrieves paused plots.
     *
     * @return Paused plots.
     */
    public static Map<PlotId, Plot> getPausedPlots() { return pausedPlots; }
}
