// Stands in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<Class<?>, List<Consumer<Event>>> handlers = new HashMap<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.computeIfAbsent(method.getParameterTypes()[0], type -> new ArrayList<>()).add(event -> {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // Bukkit logs a handler's exception and goes on; this rethrows it wrapped,
                        // which ends the dispatch.
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
    }

    public void callEvent(Event event) {
        handlers.getOrDefault(event.getClass(), new ArrayList<>()).forEach(handler -> handler.accept(event));
    }
}
