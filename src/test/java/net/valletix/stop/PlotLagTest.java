/*
 * Drives the PlotLag plug-in through the stub server and checks its static lag and paused-plot
 * maps. Each test loads the plug-in named in plugin.yml into a fresh server with a temporary
 * plugins folder. On the stub grid, x 5 lies in plot 0;0, x 45 in plot 1;0 and x 35 on a road, and
 * scheduled tasks run only when runTicks is called.
 */
package net.valletix.stop;

import static org.junit.jupiter.api.Assertions.*;

import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotId;
import com.intellectualcrafters.plot.object.PlotPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import net.valletix.stop.data.LagData;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlotLagTest {

    static final Location IN_PLOT = new Location(5, 64, 5);
    static final PlotId PLOT_ID = new PlotId(0, 0);

    @TempDir
    File plugins;
    Server server;

    @BeforeEach
    void enable() throws Exception {
        // These maps and the online list are static and outlive each server, so counts, pauses and
        // players would otherwise leak between tests.
        PlotLag.getLagData().clear();
        PlotLag.getPausedPlots().clear();
        PlotPlayer.ONLINE.clear();
        server = new Server();
        // A new server drops tasks left by the last one, while the temporary folder lasts the
        // whole test, so calling enable() again keeps an edited config.
        server.load(getClass().getClassLoader(), plugins);
    }

    <T extends Event> T fire(T event) {
        // Returning the event lets a test read what the handlers changed.
        server.getPluginManager().callEvent(event);
        return event;
    }

    EntityExplodeEvent explode(EntityType type, Location at) {
        return fire(new EntityExplodeEvent(new Entity(type, at)));
    }

    void tnt(int times) {
        for (int i = 0; i < times; i++) {
            explode(EntityType.PRIMED_TNT, IN_PLOT);
        }
    }

    long violations() {
        LagData data = PlotLag.getLagData().get(PLOT_ID);
        return data == null ? 0 : data.getViolations();
    }

    boolean paused() {
        return PlotLag.getPausedPlots().containsKey(PLOT_ID);
    }

    PlotPlayer join(String name, double x) {
        PlotPlayer player = new PlotPlayer(name, new Location(x, 64, 5));
        PlotPlayer.ONLINE.add(player);
        return player;
    }

    void setThresholdToOne() throws Exception {
        Path config = new File(plugins, "PlotLag/config.yml").toPath();
        // Needs the default config to hold exactly Threshold: 5, or nothing changes and the
        // expected pauses never come.
        Files.write(config, new String(Files.readAllBytes(config)).replace("Threshold: 5", "Threshold: 1").getBytes());
    }

    @Test
    void startWritesDefaultConfigAndKeepsAnEditedOne() throws Exception {
        assertNotNull(PlotLag.getPlotAPI());
        tnt(1);
        assertEquals(1, violations());
        setThresholdToOne();
        // enable() clears the earlier count, so this one blast alone reaches the new threshold of
        // 1.
        enable();
        tnt(1);
        assertTrue(paused());
    }

    @Test
    void countsTntFallingBlocksAndRedstoneInsideAPlotOnly() {
        tnt(1);
        fire(new EntityChangeBlockEvent(new Entity(EntityType.FALLING_BLOCK, IN_PLOT), new Block(IN_PLOT)));
        fire(new BlockRedstoneEvent(new Block(IN_PLOT), 15));
        explode(EntityType.CREEPER, IN_PLOT);
        fire(new BlockPhysicsEvent(new Block(IN_PLOT)));
        explode(EntityType.PRIMED_TNT, new Location(35, 64, 5));
        // The creeper, the physics update and the TNT at x 35, a road, are not counted.
        assertEquals(3, violations());
        assertEquals(1, PlotLag.getLagData().size());
    }

    @Test
    void thresholdPausesThePlotAndTellsOnlyItsPlayers() {
        PlotPlayer inside = join("alice", 5);
        PlotPlayer elsewhere = join("bob", 45);
        tnt(4);
        assertFalse(paused());
        tnt(1);
        assertTrue(paused());
        assertTrue(PlotLag.getLagData().isEmpty());
        assertEquals(Collections.singletonList("\u00a7cThis plot is paused for 30 seconds: too much lag."), inside.messages);
        // bob, at x 45, is in plot 1;0.
        assertTrue(elsewhere.messages.isEmpty());
    }

    @Test
    void pausedPlotIsHeldStill() {
        tnt(5);
        EntityExplodeEvent blast = explode(EntityType.PRIMED_TNT, IN_PLOT);
        // Each tracked event in a paused plot is held back, and none is counted.
        assertTrue(blast.isCancelled() && blast.getEntity().isDead());
        assertTrue(fire(new EntityChangeBlockEvent(new Entity(EntityType.FALLING_BLOCK, IN_PLOT), new Block(IN_PLOT))).isCancelled());
        assertEquals(0, fire(new BlockRedstoneEvent(new Block(IN_PLOT), 15)).getNewCurrent());
        assertTrue(fire(new BlockPhysicsEvent(new Block(IN_PLOT))).isCancelled());
        assertTrue(PlotLag.getLagData().isEmpty());
    }

    @Test
    void reEnablesAfterSecondsDisabledAndCountsAgain() {
        tnt(5);
        PlotPlayer arrived = join("alice", 5);
        // 30 seconds at 20 ticks a second is 600 ticks; one tick short, the plot stays paused.
        server.runTicks(20 * 30 - 1);
        assertTrue(paused());
        server.runTicks(1);
        assertFalse(paused());
        // alice joined after the pause began, so the resume message goes to whoever is in the plot
        // when the pause ends.
        assertEquals(Collections.singletonList("\u00a7aThis plot runs again."), arrived.messages);
        tnt(1);
        assertEquals(1, violations());
    }

    @Test
    void violationAfterTheTimePeriodStartsAfresh() {
        tnt(4);
        LagData data = PlotLag.getLagData().get(PLOT_ID);
        // Backdating firstCheck by 10,000 puts the fifth violation past the counting period, so it
        // clears the entry instead of pausing.
        data.setFirstCheck(data.getFirstCheck() - 10_000);
        tnt(1);
        assertFalse(paused());
        assertTrue(PlotLag.getLagData().isEmpty());
        tnt(1);
        assertEquals(1, violations());
    }

    @Test
    void apiWorksOnTheEnabledPlugin() throws Exception {
        PlotLag api = PlotLag.getInstance();
        Plot plot = PlotLag.getPlotAPI().getPlot(IN_PLOT);
        api.addViolation(plot, 3);
        api.addViolation(plot, -1);
        api.addViolation(plot);
        // Amounts 3 and -1 plus the call with no amount leave a count of 3; adding 2 makes 5,
        // which pauses.
        assertEquals(3, violations());
        api.addViolation(plot, 2);
        assertTrue(paused());
        Plot other = PlotLag.getPlotAPI().getPlot(new Location(45, 64, 5));
        api.pausePlot(other);
        assertTrue(PlotLag.getPausedPlots().containsKey(other.getId()));
        PlotLag.getPausedPlots().clear();
        setThresholdToOne();
        // loadConfig rereads the edited file without a new server.
        api.loadConfig();
        api.addViolation(plot);
        assertTrue(paused());
    }
}
