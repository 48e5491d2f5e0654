// Stands in for a Minecraft server: loads a plug-in as Bukkit does, runs its tasks in ticks and feeds it typed game events.
package org.bukkit;

import com.intellectualcrafters.plot.object.PlotPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private long tick;

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Reads only main and name from plugin.yml and skips onLoad, which Bukkit calls before
     * onEnable.
     */
    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public void schedule(Runnable task, long delay) {
        tasks.computeIfAbsent(tick + Math.max(1, delay), due -> new ArrayList<>()).add(task);
    }

    public void runTicks(long count) {
        for (long i = 0; i < count; i++) {
            // Ticks pass only when this is called, with no real-time clock, and due tasks run on
            // the calling thread.
            List<Runnable> due = tasks.remove(++tick);
            if (due != null) {
                due.forEach(Runnable::run);
            }
        }
    }

    private <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    private static Location at(String[] words, int index) {
        return new Location(Double.parseDouble(words[index]), 64, Double.parseDouble(words[index + 1]));
    }

    private static String outcome(Cancellable event, String passed) {
        return event.isCancelled() ? "cancelled" : passed;
    }

    private String explode(EntityType type, Location location) {
        Entity entity = new Entity(type, location);
        return outcome(call(new EntityExplodeEvent(entity)), "exploded") + (entity.isDead() ? ", removed" : "");
    }

    /**
     * Console commands like these have no Bukkit counterpart; each one places a player or fires
     * one event at X Z and reports the result.
     */
    String handle(String[] words) throws InterruptedException {
        switch (words[0]) {
            case "player":
                PlotPlayer.ONLINE.removeIf(player -> player.getName().equals(words[1]));
                PlotPlayer.ONLINE.add(new PlotPlayer(words[1], at(words, 2)));
                return "ok";
            case "tnt":
                return explode(EntityType.PRIMED_TNT, at(words, 1));
            case "explode":
                return explode(EntityType.valueOf(words[1]), at(words, 2));
            case "fall":
                Location location = at(words, 1);
                return outcome(call(new EntityChangeBlockEvent(new Entity(EntityType.FALLING_BLOCK, location), new Block(location))), "landed");
            case "redstone":
                return "current " + call(new BlockRedstoneEvent(new Block(at(words, 1)), Integer.parseInt(words[3]))).getNewCurrent();
            case "physics":
                return outcome(call(new BlockPhysicsEvent(new Block(at(words, 1)))), "updated");
            case "wait":
                for (int i = 20 * Integer.parseInt(words[1]); i > 0; i--) {
                    // Sleeping 50 ms per tick paces 20 ticks a second, the game's normal rate.
                    Thread.sleep(50);
                    runTicks(1);
                }
                return "waited " + words[1] + " s";
            default:
                throw new IllegalArgumentException(words[0]);
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                System.out.println(server.handle(line.trim().split("\\s+")));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("usage: player NAME X Z | tnt X Z | explode TYPE X Z | fall X Z | redstone X Z CURRENT | physics X Z | wait SECONDS");
            }
        }
    }
}
