/*
 * Runs the plugin against the example server: each test writes a config.yml (or none) into a
 * temporary plugins folder, starts the server on the players and Discord data of
 * stubs/example.yml, fires its logins and checks the outcomes, each "name: RESULT" plus " - " and
 * the kick message when one was set.
 */
package com.ixrenor.discordwhitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.ExampleServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class MainTest {
    /**
     * Checked as a suffix of each outcome, so it matches whatever the player's name is.
     */
    static final String NOT_CONFIGURED = ": KICK_OTHER - Plugin not configured correctly. Contact server staff.";
    /**
     * Appended to a config so each kick reason has its own short text to find in the outcomes.
     */
    static final String MESSAGES = "\nkick-no-role: no role\nkick-error: error\nkick-not-linked: not linked";

    @TempDir
    Path plugins;

    // The outcomes of stubs/example.yml's logins on this config.yml (null: a first start).
    List<String> logins(String config, boolean discord) throws Exception {
        Map<String, Object> world = new Yaml().load(Files.readString(Path.of("stubs/example.yml")));
        // Without members, ExampleServer.start registers neither Discord service.
        if (!discord) world.remove("members");
        // A null config writes nothing, so the plugin starts with no config.yml, as on a first
        // start.
        if (config != null) Files.writeString(Files.createDirectories(plugins.resolve("DiscordWhitelist")).resolve("config.yml"), config);
        return ExampleServer.logins(ExampleServer.start(world, plugins.toFile()), world);
    }

    static long ending(List<String> outcomes, String end) {
        return outcomes.stream().filter(outcome -> outcome.endsWith(end)).count();
    }

    @Test
    void firstStartWritesDefaultConfigWhichLikeInvalidYamlRefusesEveryone() throws Exception {
        // Five is the number of logins in stubs/example.yml, as the outcome lists below show, so
        // all of them are refused.
        assertEquals(5, ending(logins(null, true), NOT_CONFIGURED));
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(plugins.resolve("DiscordWhitelist/config.yml")));
        // The unclosed bracket is not valid YAML, so the config fails to load and every login is
        // refused again.
        assertEquals(5, ending(logins("required-discord-role-id: [900", true), NOT_CONFIGURED));
    }

    @Test
    void roleIdAdmitsAndOthersGetTheirConfiguredKickMessage() throws Exception {
        assertEquals("[Alice: ALLOWED, Bob: KICK_OTHER - no role, Carol: KICK_OTHER - error, Dave: ALLOWED, Erin: KICK_OTHER - not linked]",
                logins("required-discord-role-id: 900" + MESSAGES, true).toString());
    }

    @Test
    void roleNameAdmitsWithoutRoleIdAndConfiguredBypassPermissionIsUsed() throws Exception {
        assertEquals("[Alice: ALLOWED, Bob: KICK_OTHER - no role, Carol: KICK_OTHER - error, Dave: KICK_OTHER - not linked, Erin: KICK_OTHER - not linked]",
                logins("required-discord-role-id: 999\nrequired-discord-role-name: Member\nbypass-permission: vip" + MESSAGES, true).toString());
    }

    @Test
    void withoutDiscordServicesPluginDisablesItselfAndChecksNoLogin() throws Exception {
        // With no Discord services nothing refuses a login, so every outcome keeps the event's
        // default ALLOWED.
        assertEquals(5, ending(logins("required-discord-role-id: 900", false), ": ALLOWED"));
    }
}
