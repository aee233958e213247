/*
 * Tests for persistence across stop, restart and bad data. Stopping or finishing a record appends
 * it to a zip history archive in plugins/PaperSpeedZero beside the world; live records are written
 * to a gzip snapshot on shutdown and read back on start. A gzip JSON legacy file is imported once
 * and then renamed, while a bad legacy file is logged and skipped. A corrupt snapshot makes the
 * whole load fail and leaves the records in memory as they were. Files are written while the
 * server is stopped so that the next start reads them.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveTest {
    /**
     * The shared manager instance, read directly between console commands to inspect holders and
     * roles.
     */
    private static final RecordManager records = RecordManager.instance;

    static UUID id(String name) {
        // The offline-mode UUID, name-based from "OfflinePlayer:" plus the name, which the
        // assertions show matches the ids of joined players, so hosts and players can be compared
        // by name.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void stopAbortsAndArchivesTheRecord(@TempDir Path dir) throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.run("alex /neospeed start example:starter");
            UUID first = server.recordId("alex");
            // Stop broadcasts the abort with the record's four-character suffix and unlinks the
            // host.
            String out = server.run("alex /neospeed stop");
            assertTrue(out.matches("(?s).*\\[broadcast] Record \\[Starter Run#[0-9a-f]{4}] run by alex is aborted.*"), out);
            assertNull(server.recordId("alex"));
            assertEquals(List.of(first.toString()), server.archive(1));

            server.run("bob /neospeed start example:starter");
            UUID second = server.recordId("bob");
            server.run("bob /neospeed stop");
            // The second stop adds a second entry, with alex's first, and the previous archive
            // file is kept as ".old".
            assertEquals(List.of(first.toString(), second.toString()), server.archive(2));
            assertTrue(Files.exists(server.dataFolder().resolve("history_records_v2.dat.old")));
            // An entry: the party (host, players), then the record's JSON.
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(server.dataFolder().resolve("history_records_v2.dat")))) {
                // The first entry is alex's record: his UUID as host, a varint count of
                // sub-players (0 here), then a varint byte length and that many bytes of UTF-8
                // JSON.
                zip.getNextEntry();
                DataInputStream in = new DataInputStream(zip);
                assertEquals(id("alex"), SerializationKt.readUuid(in));
                assertEquals(0, SerializationKt.readVarInt(in));
                String json = new String(in.readNBytes(SerializationKt.readVarInt(in)), StandardCharsets.UTF_8);
                assertTrue(json.contains("\"recordId\":\"" + first + "\""), json);
            }
        }
    }

    @Test
    void stopRefusesPlayersOutsideAndSubPlayersWithoutPermission(@TempDir Path dir) throws Exception {
        try (TestServer server = new TestServer(dir)) {
            assertTrue(server.run("alex /neospeed stop").contains("[to alex] alex isn't speedrunning"));
            // Bob loses the stop.sub permission while carl keeps it, so the same command is
            // refused for one sub-player and allowed for the other.
            server.run("alex /neospeed start example:starter", "bob /neospeed join player alex",
                    "carl /neospeed join player alex", "deny bob paperspeedzero.command.stop.sub");
            UUID recordId = server.recordId("alex");
            String out = server.run("bob /neospeed stop");
            // The refusal changes nothing: no abort is broadcast and bob stays on the record.
            assertTrue(out.contains("[to bob] Cannot stop the record run by your host."), out);
            assertFalse(out.contains("aborted"), out);
            assertEquals(recordId, server.recordId("bob"));
            // A sub-player with the permission stops the record for the whole party.
            out = server.run("carl /neospeed stop");
            assertTrue(out.contains("run by carl is aborted"), out);
            // The holder is gone by record id, and every party member is unlinked, not just carl.
            assertNull(records.findHolderByRecordId(recordId));
            for (String name : List.of("alex", "bob", "carl")) assertNull(server.recordId(name));
            assertEquals(List.of(recordId.toString()), server.archive(1));
        }
    }

    @Test
    void liveRecordsCarryOnAfterRestart(@TempDir Path dir) throws Exception {
        try (TestServer server = new TestServer(dir)) {
            server.run("alex /neospeed start example:starter", "give alex minecraft:oak_log",
                    "bob /neospeed join player alex");
            UUID recordId = server.recordId("alex");
            // The record's JSON is taken before the restart so that the reloaded record can be
            // compared exactly.
            String before = records.findHolderByRecordId(recordId).getRecord().toJson().toString();
            // The snapshot does not exist until the server stops, and it is there after the
            // restart.
            assertFalse(Files.exists(server.dataFolder().resolve("rmdata_v2")));
            server.restart();
            assertTrue(Files.exists(server.dataFolder().resolve("rmdata_v2")));
            // One record with two players: alex as host and bob as sub-player.
            assertTrue(TestServer.output().contains("Loaded 1 record(s) participated by 2 player(s)"));
            RecordInfoPair holder = records.findHolderByRecordId(recordId);
            assertEquals(before, holder.getRecord().toJson().toString());
            assertEquals(id("alex"), holder.getInfo().getHost());
            assertEquals(List.of(id("bob")), List.copyOf(holder.getInfo().getPlayers()));
            String out = server.run("bob /neospeed view raw");
            assertTrue(out.contains("[to bob] Completed (1):\n[to bob] [Oak Log]\n"), out);
            // The four remaining challenges are finished by both members, and bob's advancement
            // completes the record, so the completion message names bob.
            out = server.run("give alex minecraft:cobblestone", "give bob minecraft:red_wool",
                    "give alex minecraft:bread 3", "advancement bob example:first_steps");
            assertTrue(out.matches("(?s).*\\[broadcast] bob completed \\[Starter Run#[0-9a-f]{4}] in .*"), out);
            assertNull(server.recordId("bob"));
            assertEquals(List.of(recordId.toString()), server.archive(1));
            // Saving with no live records still leaves the earlier snapshot as ".old", and the
            // next load reports zero records.
            server.restart();
            assertTrue(Files.exists(server.dataFolder().resolve("rmdata_v2.old")));
            assertTrue(TestServer.output().contains("Loaded 0 record(s) participated by 0 player(s)"));
        }
    }

    @Test
    void legacyRecordsAreReadOnceAndBadOnesIgnored(@TempDir Path dir) throws IOException {
        try (TestServer server = new TestServer(dir)) {
            Path legacy = server.dataFolder().resolve("PlayerRecords.dat");
            String recordId = "11111111-2222-3333-4444-555555555555";
            // The server is stopped before writing so that the legacy file is only read by the
            // following start.
            server.server.stop();
            try (DataOutputStream out = TestServer.gzip(legacy)) {
                // Legacy format: a gzip JSON object mapping a player UUID to that player's record
                // JSON.
                out.write(("{\"" + id("alex") + "\":" + TestServer.recordJson("example:starter", recordId) + "}").getBytes(StandardCharsets.UTF_8));
            }
            server.start();
            assertTrue(TestServer.output().contains("Loaded 1 legacy record(s)"));
            // After import the file is renamed to ".old", which is why a second start does not
            // read it again.
            assertFalse(Files.exists(legacy));
            assertTrue(Files.exists(server.dataFolder().resolve("PlayerRecords.dat.old")));
            // A legacy record becomes a party with that player as host and no sub-players.
            assertEquals(PlayerRole.HOST, records.getRole(null, server.player("alex")));
            assertTrue(records.findHolder(server.player("alex")).getInfo().getPlayers().isEmpty());
            String out = server.run("alex /neospeed view raw");
            assertTrue(out.contains("[to alex] Completed (1):\n[to alex] [Oak Log]\n[to alex] Not completed (1):"), out);
            server.restart();
            // No legacy line is logged after this restart, yet the record survives because it now
            // comes from the snapshot.
            assertFalse(TestServer.output().contains("legacy"));
            assertEquals(UUID.fromString(recordId), server.recordId("alex"));

            // Malformed JSON, then a record of an unknown goal: logged, the legacy file ignored, the rest loads.
            for (String content : List.of("{bad", "{\"" + id("bob") + "\":" + TestServer.recordJson("example:gone", recordId) + "}")) {
                server.server.stop();
                try (DataOutputStream out2 = TestServer.gzip(legacy)) {
                    out2.write(content.getBytes(StandardCharsets.UTF_8));
                }
                server.start();
                out = TestServer.output();
                assertTrue(out.contains("Failed to load legacy records. They will be ignored."), out);
                // Alex's record from the snapshot still loads, so a bad legacy file does not stop
                // the rest of the load.
                assertTrue(out.contains("Loaded 1 record(s) participated by 1 player(s)"), out);
                assertNull(server.recordId("bob"));
                assertFalse(Files.exists(legacy));
            }
        }
    }

    @Test
    void corruptSnapshotStopsTheLoad(@TempDir Path dir) throws IOException {
        try (TestServer server = new TestServer(dir)) {
            server.run("alex /neospeed start example:starter");
            UUID recordId = server.recordId("alex");
            Path data = server.dataFolder().resolve("rmdata_v2");
            // Four corrupt snapshots, each written in place of rmdata_v2 while the server is
            // stopped.
            for (String corruption : List.of("not gzip", "mismatch", "unknown goal", "truncated")) {
                server.server.stop();
                // Plain text has no gzip header, so reading fails with a ZipException before any
                // record is parsed.
                if (corruption.equals("not gzip")) Files.writeString(data, "garbage");
                else try (DataOutputStream out = TestServer.gzip(data)) {
                    // A leading boolean and long as the snapshot starts with, then a varint count
                    // of party entries.
                    out.writeBoolean(true);
                    out.writeLong(0);
                    // "unknown goal" writes no party entries; the others write one entry, the
                    // record id followed by alex's party.
                    SerializationKt.writeVarInt(out, corruption.equals("unknown goal") ? 0 : 1);
                    if (!corruption.equals("unknown goal")) {
                        SerializationKt.writeUuid(out, recordId);
                        new Party(id("alex")).write(out);
                    }
                    SerializationKt.writeVarInt(out, 0);
                    byte[] json = ("[" + TestServer.recordJson("example:gone", recordId.toString()) + "]").getBytes(StandardCharsets.UTF_8);
                    // "mismatch" declares 2 bytes and writes "[]", one party against zero records;
                    // "truncated" declares 5 more bytes than written, so reading hits end of file.
                    SerializationKt.writeVarInt(out, corruption.equals("mismatch") ? 2
                            : json.length + (corruption.equals("truncated") ? 5 : 0));
                    out.write(corruption.equals("mismatch") ? "[]".getBytes() : json);
                }
                server.start();
                // The startup log is joined with the reply to a view command so that both the
                // error and the unregistered command can be checked.
                String out = TestServer.output() + server.run("alex /neospeed view raw");
                assertTrue(out.contains("Failed to load NeoSpeedZero goals/records"), out);
                assertTrue(out.contains(switch (corruption) {
                    case "not gzip" -> "ZipException";
                    case "mismatch" -> "IllegalArgumentException: infos and records not matched";
                    case "unknown goal" -> "GoalLoadException";
                    default -> "EOFException";
                }), out);
                // Nothing registered, and the records in memory are left as they were.
                assertTrue(out.contains("[to alex] Unknown or incomplete command"), out);
                // Each failed start keeps alex's record from the first run, so this holds on every
                // pass of the loop.
                assertEquals(recordId, server.recordId("alex"));
            }
        }
    }
}
