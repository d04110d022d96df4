package mat9.StaffUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.BungeeStandIn;

/** The BungeeCord stand-in, started on a plugins folder that holds the packaged plug-in jar, and what it prints. */
class StandInSession {
    final BungeeStandIn proxy;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    StandInSession(File pluginsFolder) throws IOException {
        // Files.copy throws if the jar is already there, so there is one session per plugins
        // folder. plugin.jar must name the packaged jar.
        Files.copy(Path.of(System.getProperty("plugin.jar")), pluginsFolder.toPath().resolve("StaffUtils.jar"));
        proxy = new BungeeStandIn(pluginsFolder, new PrintStream(printed, true));
    }

    /** Types the lines and returns what they printed, a line each. */
    List<String> type(String... lines) {
        // Only what this call's lines print is returned.
        printed.reset();
        for(String line : lines) {
            proxy.type(line);
        }
        return printed.toString().lines().toList();
    }
}
