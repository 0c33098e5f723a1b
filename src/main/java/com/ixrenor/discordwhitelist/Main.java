/*
 * Admits players to the server only if their linked Discord account has a configured role, using
 * the EssentialsX Discord services. onEnable loads the config strings into fields, registers this
 * class as a listener, and looks up both services, disabling the plugin if either is absent. Each
 * pre-login event reads those fields and kicks in several cases: when the services or the role ID
 * are missing, when the account is not linked, when the member cannot be resolved, or when the
 * member lacks the role. Players who are already online with the bypass permission skip these
 * checks. A login is allowed only by returning without setting a kick result.
 */
package com.ixrenor.discordwhitelist;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.essentialsx.api.v2.services.discord.DiscordService;
import net.essentialsx.api.v2.services.discordlink.DiscordLinkService;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    /**
     * Null when the config key is absent or reading it threw, and then the pre-login handler kicks
     * every player with kickNotConfigured.
     */
    private String requiredRoleId;
    private String requiredRoleName;
    private String kickNotLinked;
    private String kickNoRole;
    private String kickError;
    private String kickNotConfigured;
    private String bypassPermission;
    private String logPrefix;

    /**
     * Both stay null until onEnable finds them, and the pre-login handler treats either being null
     * as unconfigured.
     */
    private DiscordLinkService discordLinkService;
    private DiscordService discordService;

    @Override
    public void onEnable() {
        // Ensure config is loaded
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
        File configFile = new File(getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            // Writes the bundled defaults only when no config.yml exists yet, so an edited file is
            // not replaced.
            saveDefaultConfig();
        }
        try {
            // Rereads the file from disk so the values below come from the file that is there now,
            // whether just written or already present.
            reloadConfig();
            requiredRoleId = getConfig().getString("required-discord-role-id");
            getLogger().info("[DiscordWhitelist] requiredRoleId from config: " + requiredRoleId);
        } catch (Exception e) {
            requiredRoleId = null;
        }
        // With no default, the name fallback stays off unless this key holds a non-empty string.
        requiredRoleName = getConfig().getString("required-discord-role-name", null);
        kickNotLinked = getConfig().getString("kick-not-linked", "You must link your Discord account and have the required role to join this server.");
        kickNoRole = getConfig().getString("kick-no-role", "You are linked to a Discord account, but you do not have the required role to join this server.");
        kickError = getConfig().getString("kick-error", "Could not verify your Discord role. Try again later or contact staff.");
        kickNotConfigured = getConfig().getString("kick-not-configured", "Plugin not configured correctly. Contact server staff.");
        bypassPermission = getConfig().getString("bypass-permission", "discordwhitelist.bypass");
        logPrefix = getConfig().getString("log-prefix", "[DiscordWhitelist] ");

        // Registration happens before the service lookup, so the handler itself guards against
        // null services.
        getServer().getPluginManager().registerEvents(this, this);

        discordLinkService = Bukkit.getServicesManager().load(DiscordLinkService.class);
        discordService = Bukkit.getServicesManager().load(DiscordService.class);

        if (discordLinkService == null || discordService == null) {
            if (discordLinkService == null) getLogger().severe("EssentialsXDiscordLink service is null!");
            if (discordService == null) getLogger().severe("EssentialsXDiscord service is null!");
            getLogger().severe("EssentialsX Discord Link not found. Disabling plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        getLogger().info("EssentialsX Discord services found and enabled.");
    }

    @EventHandler
    public void onPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
        // Fails closed: a missing service or role ID rejects the login rather than letting it
        // through.
        if (discordLinkService == null || discordService == null || requiredRoleId == null) {
            event.setKickMessage(kickNotConfigured);
            event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
            return;
        }

        UUID playerUUID = event.getUniqueId();
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerUUID);

        // Check for bypass permission
        if (offlinePlayer.isOnline() && offlinePlayer.getPlayer().hasPermission(bypassPermission)) {
            getLogger().info(logPrefix + "Player " + offlinePlayer.getName() + " bypassed Discord whitelist check.");
            return;
        }

        // Get the Discord ID linked to this player
        String discordId = discordLinkService.getDiscordId(playerUUID);
        // A null ID means no Minecraft-to-Discord link exists for this UUID.
        if (discordId == null) {
            // Player hasn't linked their Discord account
            event.setKickMessage(kickNotLinked);
            event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
            return;
        }

        // Fetch the Discord member using EssentialsX Discord API and check for required role
        try {
            // getMemberById is found by reflection on the service's runtime class. Any lookup,
            // access or invocation failure, and any failure raised by join, reaches the outer
            // catch and kicks with kickError. join blocks this async pre-login thread until the
            // member is fetched.
            CompletableFuture<?> future = (CompletableFuture<?>) discordService.getClass().getMethod("getMemberById", String.class).invoke(discordService, discordId);
            Object member = future.join();

            // Log the resolved member type
            getLogger().info(logPrefix + "Discord member object: " + (member != null ? member.getClass().getName() : "null"));

            if (member == null) {
                event.setKickMessage(kickError);
                event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
                return;
            }

            // Use hasRole(roleId) first
            boolean hasRole = false;
            // A failure here is only logged and leaves hasRole false, so the name check or the
            // kick still follows.
            try {
                Method hasRoleMethod = member.getClass().getMethod("hasRole", String.class);
                hasRole = (boolean) hasRoleMethod.invoke(member, requiredRoleId);
                getLogger().info(logPrefix + "hasRole(" + requiredRoleId + ") returned: " + hasRole);
            } catch (Exception e) {
                getLogger().warning(logPrefix + "Error calling hasRole: " + e.getMessage());
            }

            // Use hasRole(roleName) as fallback
            if (!hasRole && requiredRoleName != null && !requiredRoleName.isEmpty()) {
                try {
                    Method hasRoleMethod = member.getClass().getMethod("hasRole", String.class);
                    hasRole = (boolean) hasRoleMethod.invoke(member, requiredRoleName);
                    getLogger().info(logPrefix + "hasRole(" + requiredRoleName + ") returned: " + hasRole);
                } catch (Exception e) {
                    getLogger().warning(logPrefix + "Error calling hasRole with role name: " + e.getMessage());
                }
            }

            if (!hasRole) {
                // The log shows the role name when one is configured, otherwise the role ID.
                getLogger().warning(logPrefix + "Player does NOT have required Discord role. Required: " + (requiredRoleName != null ? requiredRoleName : requiredRoleId));
                event.setKickMessage(kickNoRole);
                event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
                return;
            } else {
                getLogger().info(logPrefix + "Player has required Discord role.");
            }
        } catch (Exception ex) {
            // Covers any failure raised in the block above, such as reflection errors or a failed
            // future, and rejects the login with kickError.
            getLogger().warning(logPrefix + "Error fetching Discord member for player " + event.getName() + ": " + ex.getMessage());
            event.setKickMessage(kickError);
            event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
            return;
        }

        // If we reach here, the player is allowed to join
    }
}
