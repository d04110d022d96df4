package mat9.StaffUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/** Each job of the plug-in, loaded from its jar by the stand-in; Ann is Admin, Hal is Helper, Pat is no staff. */
public class JobsTest {
    static final String NO_PERMISSION = " [StaffUtils] You do not have permission to do this.";

    /**
     * As a class rule, the folder is made once before start() and deleted only after the last
     * test, which is why groups and config survive between tests.
     */
    @ClassRule
    public static TemporaryFolder plugins = new TemporaryFolder();
    static StandInSession proxy;

    @BeforeClass
    public static void start() throws Exception {
        proxy = new StandInSession(plugins.getRoot());
        // The console adds these members once; they are saved to groups.yml and hold for every
        // test, while Pat is never added.
        proxy.type("console staffutils Admin add Ann", "console staffutils Helper add Hal");
    }

    @After
    public void everyoneQuits() {
        for(ProxiedPlayer player : proxy.proxy.getPlayers()) {
            proxy.type("quit " + player.getName());
        }
    }

    @Test
    public void pluginLoadsAndWritesItsConfigFiles() {
        // The plug-in writes all three files into its data folder on enable.
        for(String name : List.of("config.yml", "messages.yml", "groups.yml")) {
            assertTrue(name, new File(plugins.getRoot(), "StaffUtils/" + name).isFile());
        }
    }

    @Test
    public void staffChatGoesToAllStaff() {
        proxy.type("join Ann lobby", "join Hal survival", "join Pat lobby");
        // Hal is on survival and still gets the message: "(lobby)" is the sender's server, and Pat
        // gets nothing because he is in no group. The trailing space after the last word is part
        // of the expected text.
        assertEquals(List.of("[Ann] [StaffChat] (lobby) [Admin] Ann: hello all ", "[Hal] [StaffChat] (lobby) [Admin] Ann: hello all "),
                proxy.type("Ann /s hello all"));
        assertEquals(List.of("[Pat]" + NO_PERMISSION), proxy.type("Pat /staffchat hi"));
        assertEquals(List.of("[Ann] [StaffUtils] Usage: /staffchat <message>"), proxy.type("Ann /s"));
        assertEquals(List.of("[Console] NONONO"), proxy.type("console s hi"));
    }

    @Test
    public void staffChatVisibilityHidesAndShowsStaffChat() {
        proxy.type("join Ann lobby", "join Hal lobby", "join Pat lobby");
        // While Hal has it hidden, only Ann's copy is printed.
        assertEquals(List.of("[Hal] [StaffUtils] You no longer see the staff chat.", "[Ann] [StaffChat] (lobby) [Admin] Ann: a "),
                proxy.type("Hal /scv", "Ann /s a"));
        assertEquals(List.of("[Hal] [StaffUtils] You see the staff chat again.", "[Ann] [StaffChat] (lobby) [Admin] Ann: b ", "[Hal] [StaffChat] (lobby) [Admin] Ann: b "),
                proxy.type("Hal /staffchatvisibility", "Ann /s b"));
        assertEquals(List.of("[Pat]" + NO_PERMISSION), proxy.type("Pat /scv"));
    }

    @Test
    public void chatStaffWritesChatIntoStaffChat() {
        proxy.type("join Ann lobby", "join Hal lobby", "join Pat lobby");
        // With /cs on, plain chat goes to staff chat with no trailing space and no "[chat]" line,
        // while /s still works as before.
        assertEquals(List.of("[Ann] [StaffUtils] Your chat now goes to the staff chat.",
                "[Ann] [StaffChat] (lobby) [Admin] Ann: hello", "[Hal] [StaffChat] (lobby) [Admin] Ann: hello",
                "[Ann] [StaffChat] (lobby) [Admin] Ann: a command ", "[Hal] [StaffChat] (lobby) [Admin] Ann: a command "),
                proxy.type("Ann /cs", "Ann hello", "Ann /s a command"));
        assertEquals(List.of("[Ann] [StaffUtils] Your chat goes to the public chat again.", "[chat] Ann: hello"),
                proxy.type("Ann /chatstaff", "Ann hello"));
        assertEquals(List.of("[Pat]" + NO_PERMISSION), proxy.type("Pat /cs"));
    }

    @Test
    public void staffOnlineListsStaffWithPrefixes() {
        // Ann gets staffutils.staffonline from the join line; Hal is listed because of his group,
        // not a permission.
        proxy.type("join Ann lobby staffutils.staffonline", "join Hal lobby", "join Pat lobby");
        assertEquals(List.of("[Ann] [StaffUtils] Staff online: [Admin] Ann, [Helper] Hal"), proxy.type("Ann /staffonline"));
        assertEquals(List.of("[Pat]" + NO_PERMISSION), proxy.type("Pat /staffonline"));
        assertEquals(List.of("[Console] [StaffUtils] Staff online: [Admin] Ann, [Helper] Hal"), proxy.type("console staffonline"));
    }

    @Test
    public void staffUtilsManagesGroupsAndSavesThem() throws Exception {
        // Bob is never online; every change to him is made only in groups.yml.
        proxy.type("join Ann lobby staffutils.management", "join Pat lobby");
        assertEquals(List.of("[Ann] [StaffUtils] Bob was added to the group."), proxy.type("Ann /staffutils moderator add Bob"));
        assertEquals(List.of("Bob"), members("Moderator"));
        // Each refusal prints one line in the order typed; Bob is already a Moderator, so adding
        // him to Helper fails.
        assertEquals(List.of("[Ann] [StaffUtils] That player is already in a staff group.",
                "[Ann] [StaffUtils] That player is not in this group.",
                "[Ann] [StaffUtils] Groups: Owner, Admin, Moderator, Helper",
                "[Ann] [StaffUtils] Use add or remove.",
                "[Ann] [StaffUtils] Usage: /staffutils <group> <add|remove> <player>",
                "[Pat]" + NO_PERMISSION),
                proxy.type("Ann /staffutils Helper add Bob", "Ann /staffutils Helper remove Bob", "Ann /staffutils Guest add Bob",
                        "Ann /staffutils Helper kick Bob", "Ann /staffutils Helper add", "Pat /staffutils Helper add Pat"));
        Path messages = plugins.getRoot().toPath().resolve("StaffUtils/messages.yml");
        String saved = Files.readString(messages);
        // Replacing the prefix after "&c" shows that the next command reads messages.yml from disk
        // again, without a restart.
        Files.writeString(messages, saved.replace("cStaffUtils", "cStaffTeam"));
        // The group name is matched without regard to case; "MODERATOR" still removes Bob from
        // "Moderator".
        assertEquals(List.of("[Console] [StaffTeam] Bob was removed from the group."), proxy.type("console staffutils MODERATOR remove Bob"));
        assertEquals(List.of(), members("Moderator"));
        // The saved text is written back so later tests see the "[StaffUtils]" prefix again; Bob
        // ends outside every group, as before the test.
        Files.writeString(messages, saved);
        proxy.type("console staffutils Moderator add Bob", "console staffutils Moderator remove Bob");
    }

    @Test
    public void staffUtilsGivesAnOnlinePlayerStaffChatAndTakesItBack() {
        // Cid joins as no staff and is added while online, and he receives staff chat straight
        // away.
        proxy.type("join Ann lobby", "join Cid lobby", "console staffutils Helper add Cid");
        assertEquals(List.of("[Ann] [StaffChat] (lobby) [Admin] Ann: hi ", "[Cid] [StaffChat] (lobby) [Admin] Ann: hi "), proxy.type("Ann /s hi"));
        // Removing Cid also ends his /cs routing, so his next line is public chat.
        assertEquals(List.of("[Cid] [StaffUtils] Your chat now goes to the staff chat.", "[Console] [StaffUtils] Cid was removed from the group.",
                "[chat] Cid: hello"), proxy.type("Cid /cs", "console staffutils Helper remove Cid", "Cid hello"));
    }

    @Test
    public void teleportToPlayerMovesToTheirServer() {
        proxy.type("join Ann lobby staffutils.teleporttoplayer", "join Pat survival");
        assertEquals(List.of("[Ann] [StaffUtils] Sending you to Pat on survival.", "Ann moves to server survival"), proxy.type("Ann /goto Pat"));
        assertEquals(List.of("[Ann] [StaffUtils] Nobody is not online.", "[Ann] [StaffUtils] Usage: /goto <player>", "[Pat]" + NO_PERMISSION),
                proxy.type("Ann /teleporttoplayer Nobody", "Ann /goto", "Pat /goto Ann"));
    }

    @Test
    public void staffJoinIsAnnouncedToStaff() {
        // Only staff online get join notices: Ann sees her own join, and Pat's join prints
        // nothing.
        assertEquals(List.of("[Ann] [StaffUtils] [Admin] Ann joined the network."), proxy.type("join Ann lobby", "join Pat lobby"));
        assertEquals(List.of("[Ann] [StaffUtils] [Helper] Hal joined the network.", "[Hal] [StaffUtils] [Helper] Hal joined the network."),
                proxy.type("join Hal lobby"));
    }

    @Test
    public void staffQuitIsAnnouncedToStaff() {
        proxy.type("join Ann lobby", "join Hal lobby", "join Pat lobby");
        // Pat's quit is silent; Hal still gets his own leave notice because the event fires before
        // he is removed.
        assertEquals(List.of("[Ann] [StaffUtils] [Helper] Hal left the network.", "[Hal] [StaffUtils] [Helper] Hal left the network."),
                proxy.type("quit Pat", "quit Hal"));
    }

    /**
     * Reads groups.yml from disk on each call, so it checks what the plug-in saved; a missing
     * group gives an empty list.
     */
    static List<String> members(String group) throws Exception {
        return ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(plugins.getRoot(), "StaffUtils/groups.yml"))
                .getStringList(group + ".members");
    }
}
