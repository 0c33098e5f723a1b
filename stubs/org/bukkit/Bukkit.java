// Stand-in for Bukkit's static access to the server that the host sets.
package org.bukkit;

import java.util.UUID;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server server) { Bukkit.server = server; }
    public static Server getServicesManager() { return server; }
    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }
}
