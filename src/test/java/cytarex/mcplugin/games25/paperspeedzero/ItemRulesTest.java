/*
 * Drives a TestServer with console-style commands and checks the item rules: infinite rockets are
 * not used up while ordinary ones are, record items leave inventories when their record ends,
 * belongs to someone else or is quit, and the paperspeedzero.debug property enables separate log
 * groups by bit. The debug tests go through console, which starts a separate server on a world
 * copy with an extra arrow goal; progress and count reduce the output to what the assertions
 * compare.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Infinite rockets, the per-tick sweep of foreign record items, debug logging. */
class ItemRulesTest {
    /**
     * Two predicates: any arrow, and a stack of at least 5 arrows; giving 2 arrows meets only the
     * first, and 10 more (12 in all) meet the second.
     */
    private static final String ARROW_GOAL = "{\"icon\":{\"id\":\"minecraft:bow\"},\"display\":{\"text\":\"Arrows\"},"
            + "\"predicates\":[\"minecraft:arrow\",{\"item_predicate\":{\"items\":\"minecraft:arrow\",\"count\":{\"min\":5}},"
            + "\"icon\":{\"id\":\"minecraft:arrow\",\"replace\":\"icon\"}}]}";

    @Test
    void infiniteRocketIsKeptOrdinaryRocketIsUsedUp(@TempDir Path dir) {
        // try-with-resources closes the server even when an assertion fails.
        try (TestServer server = new TestServer(dir)) {
            server.run("alex /neospeed start example:starter");
            // bob has no record, so his 5 plain rockets drop to 4 after the launch and 3 after the
            // boost.
            String out = server.run("launch alex", "boost alex", "give bob firework_rocket 5", "launch bob", "boost bob");
            assertTrue(out.contains("[launch by alex] no rocket used, 64 left"), out);
            assertTrue(out.contains("[boost by alex] no rocket used, 64 left"), out);
            assertTrue(out.contains("[launch by bob] 1 rocket used, 4 left"), out);
            assertTrue(out.contains("[boost by bob] 1 rocket used, 3 left"), out);

            // A rocket tagged for alex's own record but not infinite is used up: the flag decides, not the tag.
            CraftPlayer alex = server.player("alex");
            server.server.run(() -> {
                // Emptying slot 1 removes the infinite stack; the created rocket then shows up in
                // slot 1 with 63 left after one launch, so it starts at 64.
                alex.getInventory().getContents()[1].setAmount(0);
                alex.getInventory().addItem(RecordItems.INSTANCE.createRocket(RecordManager.instance.findRecordId(alex)));
            });
            // wait 2 lets the per-tick sweep run before the inventory is printed.
            out = server.run("launch alex", "wait 2", "inventory alex");
            assertTrue(out.contains("[launch by alex] 1 rocket used, 63 left"), out);
            assertTrue(out.contains("slot 1: {\"id\":\"minecraft:firework_rocket\",\"count\":63"), out);
        }
    }

    @Test
    void sweepEmptiesRecordItemsWhenTheRecordEnds(@TempDir Path dir) throws InterruptedException {
        try (TestServer server = new TestServer(dir)) {
            server.run("alex /neospeed start example:starter", "give alex stone");
            String out = server.run("wait 2", "inventory alex");
            // Three slots: the elytra, the rockets and the stone.
            assertEquals(3, count(out, "[inventory of alex] slot "), out);
            out = server.run("alex /neospeed stop", "wait 2", "inventory alex");
            // Stopping the record removes both record items; only the stone in slot 2 stays.
            assertEquals(1, count(out, "[inventory of alex] slot "), out);
            assertTrue(out.contains("[inventory of alex] slot 2: {\"id\":\"minecraft:stone\",\"count\":1}"), out);
            server.archive(1);
        }
    }

    @Test
    void sweepRemovesAnotherRecordsItemsAndAQuittersItems(@TempDir Path dir) {
        try (TestServer server = new TestServer(dir)) {
            server.run("alex /neospeed start example:starter", "bob /neospeed start example:starter");
            CraftPlayer alex = server.player("alex");
            UUID bobRecord = server.recordId("bob");
            // bob's rocket lands in slot 2, so the stone goes to slot 3; the sweep then empties
            // slot 2 and leaves alex's own rocket in slot 1.
            alex.giveItem(RecordItems.INSTANCE.createRocket(bobRecord));
            server.run("give alex stone");
            String out = server.run("wait 2", "inventory alex");
            assertFalse(out.contains("slot 2:"), out);
            assertTrue(out.contains("slot 1: {\"id\":\"minecraft:firework_rocket\""), out);
            assertTrue(out.contains("slot 3: {\"id\":\"minecraft:stone\""), out);

            // Joining bob's record gives carl the difficulty's two items.
            out = server.run("carl /neospeed join player bob", "wait 2", "inventory carl");
            assertEquals(2, count(out, "[inventory of carl] slot "), out);
            // Quitting empties carl's inventory, while bob, still in the record, keeps his two
            // items.
            out = server.run("carl /neospeed quit", "wait 2", "inventory carl", "inventory bob");
            assertTrue(out.contains("[inventory of carl] empty"), out);
            assertEquals(2, count(out, "[inventory of bob] slot "), out);
        }
    }

    @Test
    void debugPropertyLogsArrowMatchingAndServerEvents(@TempDir Path dir) throws Exception {
        // 6 sets both bit 2 (arrow matching) and bit 4 (server events), as the next test shows bit
        // by bit.
        String debug = console(dir, "6");
        assertTrue(debug.contains("PaperSpeedZero/Debug - Debug/1 Challenge#0 [{\"items\":\"minecraft:arrow\"}]"
                + " Stack[{\"id\":\"minecraft:arrow\",\"count\":2}] match=true"), debug);
        // The second predicate fails on 2 arrows because it needs at least 5.
        assertTrue(debug.contains("Debug/1 Challenge#1 [{\"items\":\"minecraft:arrow\",\"count\":{\"min\":5}}]"
                + " Stack[{\"id\":\"minecraft:arrow\",\"count\":2}] match=false"), debug);
        assertTrue(debug.contains("Match@1=true Match@2=true HS@1="), debug);
        assertTrue(debug.contains("Triggered ServerLoadEvent (Type: STARTUP)"), debug);
        // The scripted reload command is what fires this event with cause COMMAND.
        assertTrue(debug.contains("Triggered ServerResourcesReloadedEvent (Cause: COMMAND)"), debug);

        String plain = console(dir, null);
        assertFalse(plain.contains("PaperSpeedZero/Debug"), plain);
        List<String> done = progress(plain);
        // 2 arrows give (1/2), then 12 arrows satisfy the min 5 predicate, giving (2/2) and
        // completion.
        assertEquals(List.of("got [Arrow] (1/2)", "got [Arrow] (2/2)", "completed [Arrows"), done, plain);
        // Debug logging must not change the progress a player sees.
        assertEquals(done, progress(debug), debug);
    }

    @Test
    void eachDebugBitLogsOnlyItsOwnLines(@TempDir Path dir) throws Exception {
        // Bit 2 alone logs arrow matching but no event lines.
        String arrows = console(dir, "2");
        assertTrue(arrows.contains("Debug/1 Challenge#0"), arrows);
        assertFalse(arrows.contains("Triggered"), arrows);
        String events = console(dir, "4");
        assertTrue(events.contains("Triggered ServerLoadEvent") && events.contains("Triggered ServerResourcesReloadedEvent"), events);
        assertFalse(events.contains("Debug/1") || events.contains("Match@1"), events);
        assertEquals(List.of("got [Arrow] (1/2)", "got [Arrow] (2/2)", "completed [Arrows"), progress(events), events);
    }

    /** A new JVM (DebugSettings reads the property once) on a copy of example/ with an arrow goal. */
    private static String console(Path dir, String debug) throws IOException, InterruptedException {
        // Each debug value gets its own directory, "debug-null" when no property is set, so two
        // runs in one test do not share a world.
        Path world = TestServer.copyExample(dir.resolve("debug-" + debug).resolve("world"),
                Map.of("datapacks/example/data/example/neospeedzero/goals/arrows.json", ARROW_GOAL));
        // The debug value reaches the server only as a JVM system property.
        return TestServer.console(world, debug == null ? List.of() : List.of("-Dpaperspeedzero.debug=" + debug),
                "alex /neospeed start example:arrows\ngive alex arrow 2\ngive alex arrow 10\nreload\nstop\n");
    }

    private static List<String> progress(String out) {
        List<String> lines = new ArrayList<>();
        // Group 1 is "got [Item] (n/m)" or "completed [Name" without the closing bracket; \d
        // matches single digits only.
        Matcher m = Pattern.compile("\\[broadcast] alex ((got \\[\\w+] \\(\\d/\\d\\))|completed \\[\\w+)").matcher(out);
        while (m.find()) lines.add(m.group(1));
        return lines;
    }

    private static int count(String out, String part) {
        // Pattern.quote keeps the brackets in part literal, and limit -1 keeps trailing empty
        // pieces, so a match at the very end is still counted; pieces minus one is the count.
        return out.split(Pattern.quote(part), -1).length - 1;
    }
}
