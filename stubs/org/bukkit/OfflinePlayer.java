// Stand-in for Bukkit's OfflinePlayer and Player: online with permissions, or offline (null).
package org.bukkit;

import java.util.Collection;

public record OfflinePlayer(String name, Collection<String> permissions) {
    public boolean isOnline() { return permissions != null; }
    public String getName() { return name; }
    public OfflinePlayer getPlayer() { return isOnline() ? this : null; }
    public boolean hasPermission(String permission) { return permissions.contains(permission); }
}
