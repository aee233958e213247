/*
 * Tests for the record view over plugin channels, the raw and dialog views, the goal list dialog,
 * and joining and quitting. Servers are opened with their startup output drained, so each run
 * returns only what the test's own lines print. The binary view payload is pulled from the
 * captured output as hex and decoded by hand: a varint length, the record UUID, then text, and the
 * challenge times at the end. Join tests cover joining by player, by full id, by a four-digit
 * prefix, and the errors for each.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Viewing a record, the dialogs, joining and quitting. */
class ViewJoinTest {
    /**
     * Captures the hex payload of a view_challenge plugin message sent to alex; the byte count
     * before it is ignored.
     */
    private static final Pattern VIEW = Pattern.compile("\\[plugin message to alex on neospeedzero:view_challenge] \\d+ bytes: (\\p{XDigit}+)");

    /** The server, with its start-up log lines drained. */
    private static TestServer open(Path dir, Map<String, String> files) {
        // Draining after construction keeps startup log lines out of the first run's result.
        TestServer s = new TestServer(dir, files);
        TestServer.output();
        return s;
    }

    private static int cmd(TestServer s, String name, String line) {
        // Dispatches as the player and returns the command's integer result; the tests expect 0
        // when it fails and 1 when it succeeds.
        return s.server.dispatch(s.player(name), line);
    }

    private static String hex(String out) {
        // Only the first matching message is used, and the assertion shows the whole output when
        // none was sent.
        Matcher m = VIEW.matcher(out);
        assertTrue(m.find(), out);
        return m.group(1);
    }

    @Test
    void viewAndChannelRequestSendTheRecordView(@TempDir Path dir) {
        try (TestServer s = open(dir, Map.of())) {
            s.run("alex /neospeed start example:starter", "give alex minecraft:oak_log");
            String command = hex(s.run("alex /neospeed view"));
            ByteBuffer in = ByteBuffer.wrap(HexFormat.of().parseHex(command));
            // Skips the varint length: bytes with the high bit set read as negative, so the loop
            // stops after the last one, e.g. 300 is 0xAC 0x02 and stops after 0x02.
            while (in.get() < 0) { } // length prefix
            // The next 16 bytes are the record UUID as two longs, most significant first.
            assertEquals(s.recordId("alex"), new UUID(in.getLong(), in.getLong()));
            // ISO-8859-1 maps each byte to one char, so ASCII text in the payload can be searched
            // with contains.
            String text = new String(in.array(), StandardCharsets.ISO_8859_1);
            assertTrue(text.contains("Starter Run") && text.contains("minecraft:oak_log") && text.contains("minecraft:grass_block"), text);
            // The last 40 bytes are five 8-byte times, one per challenge; -1 marks a challenge not
            // done.
            in.position(in.limit() - 40); // the five times: oak log done, the rest not
            assertTrue(in.getLong() >= 0);
            for (int i = 0; i < 4; i++) assertEquals(-1L, in.getLong());
            // The client's request gets the same view; no record or no permission: no reply
            assertEquals(command, hex(s.run("message alex neospeedzero:request_view_challenge")));
            // Bob is in no record, so nothing at all is printed.
            assertEquals("", s.run("message bob neospeedzero:request_view_challenge"));
            s.run("deny alex paperspeedzero.command.view");
            assertEquals("", s.run("message alex neospeedzero:request_view_challenge"));
            // an empty slot fails the item list; the next write on that thread starts clean
            assertEquals(9, s.server.call(() -> {
                List<ItemStack> slots = List.of(ItemStack.of(Material.APPLE), ItemStack.of(Material.AIR));
                assertThrows(IllegalStateException.class, () -> SerializationKt.writeItemStacks(ByteStreams.newDataOutput(), slots));
                ByteArrayDataOutput out = ByteStreams.newDataOutput();
                SerializationKt.writeLongArray(out, new long[] {7});
                return out.toByteArray().length;
            }));
        }
    }

    @Test
    void viewRawAndDialogShowDoneAndOpenChallenges(@TempDir Path dir) {
        try (TestServer s = open(dir, Map.of())) {
            s.run("alex /neospeed start example:starter");
            // The elapsed time in the broadcast is captured so that the dialog's hover text can be
            // compared against it.
            Matcher got = Pattern.compile("alex got \\[Oak Log] \\(1/5\\) from \\[Starter Run#\\w+] in ([\\d:.]+)!").matcher(s.run("give alex minecraft:oak_log"));
            assertTrue(got.find());
            String raw = s.run("alex /neospeed view raw");
            // Raw view layout: a header with the goal name, the completed list, the open list in
            // challenge order, a blank line and a closing rule.
            assertTrue(raw.contains("[to alex] ===== Speedrun Record (Goal: Starter Run#") && raw.contains("[to alex] Completed (1):\n[to alex] [Oak Log]\n"
                    + "[to alex] Not completed (4):\n[to alex] [Cobblestone], [Any Item], [Any Item], [Grass Block]\n[to alex]\n[to alex] =========="), raw);
            String dialog = s.run("alex /neospeed view dialog");
            // Done challenges show green with their finish time in the hover, open ones show red.
            assertTrue(dialog.contains("\"Oak Log\": Oak Log {green} (hover: Finished in " + got.group(1) + ")")
                    && dialog.contains("\"Cobblestone\": Cobblestone {red}\n") && dialog.contains("Grass Block {red}"), dialog);
        }
    }

    @Test
    void viewsNeedARecordAndTheirPermissions(@TempDir Path dir) {
        try (TestServer s = open(dir, Map.of())) {
            for (String view : new String[] {"neospeed view", "neospeed view raw", "neospeed view dialog"}) {
                // Each of the three view forms fails with 0 and the same single line for a player
                // who is not in a record.
                assertEquals(0, cmd(s, "bob", view));
                assertEquals("[to bob] bob isn't speedrunning\n", TestServer.output());
            }
            s.run("alex /neospeed start example:starter", "deny alex paperspeedzero.command.view.raw");
            // Without view.raw the raw literal no longer parses, but the dialog form still
            // succeeds with 1.
            assertEquals(0, cmd(s, "alex", "neospeed view raw"));
            assertTrue(TestServer.output().startsWith("[to alex] Incorrect argument for command"));
            assertEquals(1, cmd(s, "alex", "neospeed view dialog"));
            // Denying the parent view permission makes the dialog form fail too, and no dialog is
            // sent.
            s.run("deny alex paperspeedzero.command.view");
            String out = s.run("alex /neospeed view dialog");
            assertTrue(out.startsWith("[to alex] Incorrect argument for command") && !out.contains("[dialog"), out);
        }
    }

    @Test
    void listOffersEveryGoalAndItsDifficulties(@TempDir Path dir) {
        // Here display is a text component object rather than a plain string, and the file sits in
        // a subfolder, so its key is example:b/second.
        String second = "{\"icon\": {\"id\": \"minecraft:stone\"}, \"display\": {\"text\": \"Second\"}, \"predicates\": [\"minecraft:dirt\"]}";
        try (TestServer s = open(dir, Map.of("datapacks/example/data/example/neospeedzero/goals/b/second.json", second))) {
            String out = s.run("/neospeed list");
            assertTrue(out.startsWith("[dialog to console] NeoSpeedZero Speedrun Goals\n"), out);
            // For each goal the dialog shows its icon name and display, a start screen, and a
            // Proceed button whose template fills in $(difficulty).
            for (String[] goal : new String[][] {{"example:b/second", "stone", "Second"}, {"example:starter", "diamond_pickaxe", "Starter Run"}}) {
                assertTrue(out.contains(" \"" + (goal[1].equals("stone") ? "Stone" : "Diamond Pickaxe") + "\" (no tooltip): " + goal[2])
                        && out.contains("Start a Record - " + goal[2] + "\n")
                        && out.contains("button \"Proceed\": runs command template /neospeed start " + goal[0] + " $(difficulty)\n"), out);
            }
            // The difficulty input lists uu as the default, marked with "*", together with its
            // description.
            assertTrue(out.contains("input difficulty \"Difficulty\" (one of): *paperspeedzero:uu \"Unbreakable Elytra & Infinite Rockets\"")
                    && out.contains("button \"Cancel\": runs command /neospeed list"), out);
            // The goal from the subfolder starts by its full key with an explicit difficulty.
            assertTrue(s.run("alex /neospeed start example:b/second paperspeedzero:uu").contains("[broadcast] alex starts running [Second#"));
        }
    }

    @Test
    void joinPlayerGetsItemsAndCredit(@TempDir Path dir) {
        try (TestServer s = open(dir, Map.of())) {
            // Bob holds cobblestone before joining, so the join credits it to alex's record as
            // (1/5).
            s.run("give bob minecraft:cobblestone", "alex /neospeed start example:starter");
            String out = s.run("bob /neospeed join player alex", "inventory bob");
            assertTrue(out.contains("[to bob] bob has joined in the record [Starter Run#")
                    && out.contains("[broadcast] bob got [Cobblestone] (1/5) from [Starter Run#")
                    && out.contains("\"minecraft:elytra\"") && out.contains("\"minecraft:firework_rocket\",\"count\":64"), out);
            assertEquals(s.recordId("alex"), s.recordId("bob"));
        }
    }

    @Test
    void joinRecordByFullIdOrFourHexDigits(@TempDir Path dir) {
        try (TestServer s = open(dir, Map.of())) {
            s.run("alex /neospeed start example:starter");
            UUID id = s.recordId("alex");
            assertTrue(s.run("bob /neospeed join record " + id).contains("[to bob] bob has joined in the record"));
            // An uppercase four-character prefix is accepted as well as the full id.
            assertTrue(s.run("carl /neospeed join record " + id.toString().substring(0, 4).toUpperCase()).contains("[to carl] carl has joined"));
            assertEquals(id, s.recordId("carl"));
        }
    }

    @Test
    void joinMistakesAreReported(@TempDir Path dir) throws IOException {
        try (TestServer s = open(dir, Map.of())) {
            // Two legacy records with random owners share the prefix abcd, to trigger the
            // ambiguous-prefix message.
            String legacy = "{\"" + UUID.randomUUID() + "\":" + TestServer.recordJson("example:starter", "abcd0000-0000-4000-8000-000000000000")
                    + ",\"" + UUID.randomUUID() + "\":" + TestServer.recordJson("example:starter", "abcd1111-0000-4000-8000-000000000000") + "}";
            try (OutputStream out = TestServer.gzip(s.dataFolder().resolve("PlayerRecords.dat"))) {
                out.write(legacy.getBytes(StandardCharsets.UTF_8));
            }
            s.restart();
            TestServer.output();
            s.player("carl");
            // Errors in order: a player with no record, a non-hex id, five characters, an unknown
            // full id, a prefix with no match, and a prefix with two matches.
            String out = s.run("bob /neospeed join player carl", "bob /neospeed join record zzzz", "bob /neospeed join record abcd0",
                    "bob /neospeed join record 12345678-1234-1234-1234-123456789abc", "bob /neospeed join record ffff",
                    "bob /neospeed join record ABCD");
            assertEquals("[to bob] carl isn't speedrunning\n[to bob] Invalid record ID: zzzz\n[to bob] Invalid record ID: abcd0\n"
                    + "[to bob] Cannot find record: 12345678-1234-1234-1234-123456789abc\n[to bob] Cannot find record that starts with ffff\n"
                    + "[to bob] Ambiguous record ID `ABCD`: valid candidates are `[abcd0000-0000-4000-8000-000000000000, "
                    + "abcd1111-0000-4000-8000-000000000000]`.\n", out);
            assertNull(s.recordId("bob"));
            // Bob joins one legacy record, and alex starts his own, giving bob two targets to try
            // from inside a record.
            s.run("bob /neospeed join record abcd1111-0000-4000-8000-000000000000", "alex /neospeed start example:starter");
            out = s.run("bob /neospeed join player alex", "bob /neospeed join record abcd0000-0000-4000-8000-000000000000");
            // split with limit -1 keeps a trailing empty piece, so pieces minus one counts the
            // refusals: 2, one for each join attempt.
            assertEquals(2, out.split("\\[to bob] There is an existing record \\[Starter Run#abcd] run by bob\n", -1).length - 1, out);
        }
    }

    @Test
    void quitLeavesAndTheHostEndsTheRecord(@TempDir Path dir) throws Exception {
        try (TestServer s = open(dir, Map.of())) {
            // Carl's separate record gives bob somewhere to join after leaving.
            s.run("alex /neospeed start example:starter", "bob /neospeed join player alex", "carl /neospeed start example:starter");
            UUID id = s.recordId("alex");
            assertTrue(s.run("bob /neospeed quit").startsWith("[broadcast] bob has quit from the record [Starter Run#"));
            // the leaving sub-player is unlinked: no view, its record items go, the record goes on
            assertNull(s.recordId("bob"));
            assertEquals(0, cmd(s, "bob", "neospeed view"));
            assertEquals("[to bob] bob isn't speedrunning\n", TestServer.output());
            // After "wait 2" bob's inventory is empty, so the items the record gave him have been
            // removed.
            assertEquals("[inventory of bob] empty\n", s.run("wait 2", "inventory bob"));
            assertTrue(s.server.call(() -> RecordManager.instance.findHolderByRecordId(id).getInfo().getPlayers().isEmpty()));
            // The host quitting aborts the whole record, which is then unlinked and archived.
            assertTrue(s.run("alex /neospeed quit").startsWith("[broadcast] Record [Starter Run#" + id.toString().substring(0, 4) + "] run by alex is aborted"));
            assertNull(s.recordId("alex"));
            assertEquals(List.of(id.toString()), s.archive(1));
            assertTrue(s.run("bob /neospeed join player carl").startsWith("[to bob] bob has joined in the record"));
            // A player with no record gets 0 and the usual "isn't speedrunning" line.
            assertEquals(0, cmd(s, "dave", "neospeed quit"));
            assertEquals("[to dave] dave isn't speedrunning\n", TestServer.output());
        }
    }
}
