// Stand-in for Bukkit's PluginManager, not the real one: passes each event to the @EventHandler
// methods of the registered listeners that take it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
  private final List<Listener> listeners = new ArrayList<>();

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    listeners.add(listener);
  }

  public void callEvent(PlayerEvent event) {
    for (Listener listener : listeners) {
      // Only public handlers are found, and their errors are rethrown; Bukkit also finds
      // non-public ones and logs errors.
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
            && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
          }
        }
      }
    }
  }
}
