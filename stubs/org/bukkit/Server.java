// Stand-in for Bukkit's Server, which is its plugin and services managers too.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final Map<UUID, OfflinePlayer> players = new HashMap<>();
    private final Map<Listener, JavaPlugin> listeners = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public void addPlayer(UUID id, OfflinePlayer player) { players.put(id, player); }
    public OfflinePlayer getOfflinePlayer(UUID id) { return players.getOrDefault(id, new OfflinePlayer(null, null)); }
    public Server getPluginManager() { return this; }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }
    /**
     * Only drops the plugin's listeners; Bukkit's disablePlugin also calls onDisable.
     */
    public void disablePlugin(JavaPlugin plugin) { listeners.values().removeIf(plugin::equals); }
    public <T> void register(Class<T> type, T provider) { services.put(type, provider); }
    public <T> T load(Class<T> type) { return type.cast(services.get(type)); }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners.keySet()) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in no set order and with no event priority, unlike Bukkit.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            }
        }
    }
}
