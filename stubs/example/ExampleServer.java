// Example server: stands in for the Minecraft server and for the EssentialsX Discord add-ons with their guild.
package example;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.essentialsx.api.v2.services.discord.DiscordService;
import net.essentialsx.api.v2.services.discordlink.DiscordLinkService;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public record ExampleServer(Map<String, String> links, Map<String, List<String>> members) implements DiscordLinkService, DiscordService {
    public record Member(List<String> roles) {
        public boolean hasRole(String role) { return roles.contains(role); }
    }

    public String getDiscordId(UUID player) { return links.get(player.toString()); }

    public CompletableFuture<Member> getMemberById(String id) {
        return CompletableFuture.completedFuture(members.containsKey(id) ? new Member(members.get(id)) : null);
    }

    public static Server start(Map<String, Object> world, File plugins) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        for (Map<String, Object> login : (List<Map<String, Object>>) world.get("logins")) {
            if (login.get("online") != null) server.addPlayer(UUID.fromString((String) login.get("uuid")), new OfflinePlayer((String) login.get("name"), (List<String>) login.get("online")));
        }
        if (world.get("members") != null) {
            ExampleServer discord = new ExampleServer((Map) world.get("links"), (Map) world.get("members"));
            server.register(DiscordLinkService.class, discord);
            server.register(DiscordService.class, discord);
        }
        Map<String, String> description = new Yaml().load(ExampleServer.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(server, new File(plugins, description.get("name")));
        plugin.onEnable();
        return server;
    }

    public static void main(String[] args) throws Exception {
        Map<String, Object> world = new Yaml().load(new FileReader(args[0]));
        logins(start(world, new File("target/plugins")), world).forEach(System.out::println);
    }

    // Fires each login and reports its outcome.
    public static List<String> logins(Server server, Map<String, Object> world) throws ReflectiveOperationException {
        List<String> outcomes = new ArrayList<>();
        for (Map<String, Object> login : (List<Map<String, Object>>) world.get("logins")) {
            AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent((String) login.get("name"), UUID.fromString((String) login.get("uuid")));
            // Listeners run here on the calling thread, whereas a Bukkit server fires this event
            // off its main thread.
            server.callEvent(event);
            outcomes.add(event.getName() + ": " + event.getLoginResult() + (event.getKickMessage() == null ? "" : " - " + event.getKickMessage()));
        }
        return outcomes;
    }
}
