// Stand-in for the EssentialsX Discord service, whose implementation Main calls by reflection.
package net.essentialsx.api.v2.services.discord;

public interface DiscordService {
}
