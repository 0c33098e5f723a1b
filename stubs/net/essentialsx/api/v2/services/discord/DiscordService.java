// Stand-in for the EssentialsX Discord service; Main calls its implementation by reflection.
package net.essentialsx.api.v2.services.discord;

public interface DiscordService {
}
