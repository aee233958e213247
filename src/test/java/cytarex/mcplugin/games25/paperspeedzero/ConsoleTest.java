/*
 * Runs one scripted session on a copy of the example world and checks its console output: the goal
 * list dialog, the start broadcast, the difficulty's items, a progress broadcast, and the snapshot
 * and archive written when the server stops.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The README's start command with the example world, console lines piped in. */
class ConsoleTest {
    @Test
    void readmeSessionRunsFromTheStartCommand(@TempDir Path dir) throws Exception {
        // Map.of() adds no extra files to the copied world.
        Path world = TestServer.copyExample(dir.resolve("example"), Map.of());
        // Each line is one console input; a leading player name runs the command as that player,
        // and the final stop shuts the server down, which writes the save files.
        String out = TestServer.console(world, List.of(), "alex /neospeed list\nalex /neospeed start example:starter\n"
                + "inventory alex\ngive alex minecraft:oak_log\nalex /neospeed stop\nstop\n");
        assertTrue(out.contains("[dialog to alex] NeoSpeedZero Speedrun Goals"), out);
        assertTrue(out.contains("runs command template /neospeed start example:starter $(difficulty)"), out);
        // The record's name ends in # and four hex digits, so it is matched by pattern rather than
        // fixed text.
        assertTrue(out.matches("(?s).*\\[broadcast] alex starts running \\[Starter Run#\\p{XDigit}{4}] now!.*"), out);
        // The UU difficulty's items: an elytra and a full stack of 64 rockets.
        assertTrue(out.contains("\"id\":\"minecraft:elytra\"") && out.contains("\"id\":\"minecraft:firework_rocket\",\"count\":64"), out);
        assertTrue(out.matches("(?s).*\\[broadcast] alex got \\[Oak Log] \\(1/5\\) from \\[Starter Run#\\p{XDigit}{4}] in .*"), out);
        assertTrue(out.contains("Saved record manager snapshot"), out);
        assertTrue(Files.exists(dir.resolve("plugins/PaperSpeedZero/rmdata_v2")), out);
        // the record stopped just before the server is in the archive: stopping waits for its write
        try (ZipFile archive = new ZipFile(dir.resolve("plugins/PaperSpeedZero/history_records_v2.dat").toFile())) {
            assertEquals(1, archive.size(), out);
        }
    }
}
