// Stand-in for Paper's org.bukkit.plugin.PluginManager: registers @EventHandler methods and calls them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Object[]> handlers = new ArrayList<>(); // {listener, method}

    /**
     * Ignores the plugin argument; Paper rejects a disabled plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /** Calls each handler whose parameter type accepts the event, as a real server does. */
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // Throws and skips later handlers; Paper logs the failure and continues.
                    throw new IllegalStateException("handler " + method.getName() + " failed", e.getCause());
                }
            }
        }
    }
}
