// Stand-in for the EssentialsX Discord Link service: the Discord account linked to a player.
package net.essentialsx.api.v2.services.discordlink;

import java.util.UUID;

public interface DiscordLinkService {
    String getDiscordId(UUID player);
}
