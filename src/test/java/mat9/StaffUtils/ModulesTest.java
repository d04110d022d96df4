package mat9.StaffUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModulesTest {
    /**
     * A fresh folder for each test, so the files below exist before the plug-in first starts.
     */
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    @Test
    public void moduleSetFalseLeavesItsCommandUnregistered() throws Exception {
        File data = plugins.newFolder("StaffUtils");
        // with only the join and quit notices on, the groups are loaded all the same
        Files.writeString(new File(data, "config.yml").toPath(), "Modules:\n  StaffChat: false\n  StaffOnline: false\n"
                + "  JoinStaffVisibility: true\n  QuitStaffVisibility: true\n  TeleportToPlayer: false\n");
        Files.writeString(new File(data, "groups.yml").toPath(), "Admin:\n  prefix: '&c[Admin] '\n  members:\n  - Ann\n");
        StandInSession proxy = new StandInSession(plugins.getRoot());

        assertTrue(new File(data, "messages.yml").isFile());
        // Ann holds the goto permission, so /goto passing through as chat shows the module is off
        // rather than a refused permission.
        assertEquals(List.of("[Ann] [StaffUtils] [Admin] Ann joined the network."), proxy.type("join Ann lobby staffutils.teleporttoplayer"));
        // what the proxy doesn't handle goes on to the player's server as chat
        assertEquals(List.of("[chat] Ann: /goto Ann", "[chat] Ann: /s hi", "[chat] Ann: /staffonline"),
                proxy.type("Ann /goto Ann", "Ann /s hi", "Ann /staffonline"));
    }
}
