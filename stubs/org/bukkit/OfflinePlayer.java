// Stand-in for Bukkit's OfflinePlayer and Player: a player who is online with permissions, or not.
package org.bukkit;

import java.util.Collection;

public class OfflinePlayer {
    private final String name;
    private final Collection<String> permissions;

    // permissions is null while the player is offline
    public OfflinePlayer(String name, Collection<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public boolean isOnline() { return permissions != null; }
    public String getName() { return name; }
    public OfflinePlayer getPlayer() { return isOnline() ? this : null; }
    public boolean hasPermission(String permission) { return isOnline() && permissions.contains(permission); }
}
