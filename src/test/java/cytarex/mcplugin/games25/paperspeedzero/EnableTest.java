package cytarex.mcplugin.games25.paperspeedzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {
    @Test
    void enableLoadsGoalsAndRegistersTheCommand(@TempDir Path dir) {
        try (TestServer server = new TestServer(dir)) {
            assertEquals("example:starter", SpeedrunGoal.Companion.iterator().next().getKey().toString());
            String out = server.run("alex /neospeed list");
            assertTrue(out.contains("[dialog to alex] NeoSpeedZero Speedrun Goals"), out);
        }
    }
}
