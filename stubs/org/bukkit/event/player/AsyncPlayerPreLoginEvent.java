// Stand-in for Bukkit's AsyncPlayerPreLoginEvent: a login that listeners may refuse.
package org.bukkit.event.player;

import java.util.UUID;

public class AsyncPlayerPreLoginEvent {
    public enum Result { ALLOWED, KICK_OTHER }

    private final String name;
    private final UUID uniqueId;
    private Result loginResult = Result.ALLOWED;
    /**
     * Starts null here; Bukkit's event starts with an empty kick message.
     */
    private String kickMessage;

    public AsyncPlayerPreLoginEvent(String name, UUID uniqueId) {
        this.name = name;
        this.uniqueId = uniqueId;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uniqueId; }
    public Result getLoginResult() { return loginResult; }
    public void setLoginResult(Result loginResult) { this.loginResult = loginResult; }
    public String getKickMessage() { return kickMessage; }
    public void setKickMessage(String kickMessage) { this.kickMessage = kickMessage; }
}
