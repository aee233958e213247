/*
 * Tests for loading goal files, starting records and completing challenges. Each test drives a
 * TestServer with console lines, then checks the captured output and the record that the player is
 * linked to. The helpers build goal JSON, start a server holding one goal file plus an extra
 * advancement, fetch a player's record on the server thread, and reduce challenges to "type name"
 * strings. Every test gets its own temporary world, and try-with-resources stops the server at the
 * end.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.craftbukkit.StandInText;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecordTest {
    /**
     * Paths are relative to the world folder; a goal file's key is its namespace plus its path
     * under neospeedzero/goals without ".json", so data/aa/.../goals/sub/forms.json becomes
     * "aa:sub/forms".
     */
    static final String PACK = "datapacks/example/data/example/";

    /**
     * The predicates text is spliced in raw, so it must already be valid JSON array elements; an
     * empty string yields a goal with no predicates.
     */
    static String goal(String predicates) {
        return "{\"icon\":{\"id\":\"minecraft:stone\"},\"display\":\"T\",\"predicates\":[" + predicates + "]}";
    }

    /**
     * The goal registers as example:t, and other.json adds the advancement example:other with no
     * criteria, which the advancement test grants directly.
     */
    static TestServer server(Path dir, String predicates) {
        return new TestServer(dir, Map.of(PACK + "neospeedzero/goals/t.json", goal(predicates),
                PACK + "advancement/other.json", "{\"criteria\":{}}"));
    }

    static SpeedrunRecord record(TestServer s, String name) {
        // findHolder runs through server.call so it reads the manager on the server thread; a
        // player with no record yields a null pair and so a null record.
        RecordInfoPair pair = s.server.call(() -> RecordManager.instance.findHolder(s.player(name)));
        return pair == null ? null : pair.getRecord();
    }

    static List<String> icons(SpeedrunRecord record) {
        List<String> names = new ArrayList<>();
        // Each entry is the icon's item key without namespace, a space, then its plain displayed
        // name, e.g. "oak_log Oak Log".
        for (Challenge c : record.getChallenges())
            names.add(c.getIcon().getType().getKey().getKey() + " " + StandInText.plain(c.getIcon().effectiveName()));
        return names;
    }

    static String id(SpeedrunRecord r) {
        // The first four hex characters of the record id, which messages append after "#", as in
        // "[Starter Run#abcd]".
        return r.getRecordId().toString().substring(0, 4);
    }

    @Test
    void enableLoadsEveryGoalFileInKeyOrderWithEveryPredicateForm(@TempDir Path dir) {
        // %s takes the "replace" mode, and the item_name component makes the icon read "Own" where
        // that mode keeps the given icon.
        String icon = "\"icon\":{\"id\":\"minecraft:map\",\"replace\":\"%s\",\"components\":{\"minecraft:item_name\":\"Own\"}}";
        // One entry per predicate shape: a single id, a list, a tag, tag and item objects with
        // select any or all, a bare item_predicate, three icon replace modes and an advancement.
        String forms = "\"minecraft:dirt\", [\"minecraft:apple\",\"minecraft:carrot\"], \"#example:wool\","
                + "{\"items\":\"#example:wool\",\"select\":\"any\"}, {\"items\":\"minecraft:coal\",\"select\":\"all\"},"
                + "{\"item_predicate\":{\"count\":2}}, {\"items\":\"minecraft:coal\"," + icon.formatted("icon") + "},"
                + "{\"items\":\"minecraft:coal\",\"select\":\"any\"," + icon.formatted("covers_icon") + "},"
                + "{\"items\":\"minecraft:coal\",\"select\":\"any\"," + icon.formatted("covers_gen") + "},"
                + "{\"advancement\":\"example:first_steps\"}";
        // Files a.json and a.b.json in the example namespace check the ordering of a key against
        // its dotted extension; example:starter comes from the copied example world.
        try (TestServer s = new TestServer(dir, Map.of("datapacks/o/data/aa/neospeedzero/goals/sub/forms.json", goal(forms),
                PACK + "neospeedzero/goals/a.b.json", goal("\"minecraft:dirt\""),
                PACK + "neospeedzero/goals/a.json", goal("\"minecraft:dirt\"")))) {
            List<String> keys = new ArrayList<>();
            // Iterating SpeedrunGoal.Companion gives the holders sorted by key, so "aa:" precedes
            // every "example:" key.
            for (GoalHolder holder : SpeedrunGoal.Companion) keys.add(holder.getKey().toString());
            assertEquals(List.of("aa:sub/forms", "example:a", "example:a.b", "example:starter"), keys);
            s.run("alex /neospeed start aa:sub/forms");
            // Traced in order: dirt gives 1 challenge, the list 2 (apple, carrot), the plain tag 2
            // (white, red wool), select any on the tag 1 (Any Item), select all on coal 1, the
            // count-only predicate 1 (Any Item), then the replace modes icon, covers_icon and
            // covers_gen give map Own, map Any Item and map Own, and the advancement gives grass
            // block: 12 in all.
            assertEquals(List.of("dirt Dirt", "apple Apple", "carrot Carrot", "white_wool White Wool",
                    "red_wool Red Wool", "apple Any Item", "coal Coal", "apple Any Item", "map Own", "map Any Item",
                    "map Own", "grass_block Grass Block"), icons(record(s, "alex")));
        }
    }

    @Test
    void aGoalFileWithAMistakeLogsItAndRegistersNothing(@TempDir Path dir) {
        // Keys are bad goal file contents and values are text expected in the log; the last three
        // leave out display, icon or predicates in turn.
        Map<String, String> bad = Map.of(
                goal("{\"items\":\"minecraft:dirt\",\"select\":\"some\"}"), "Unknown select value: \"some\"",
                goal("{\"advancement\":\"example:nope\"}"), "NoSuchElementException: example:nope",
                goal("\"minecraft:Dirt\""), "Not a valid resource location: minecraft:Dirt",
                "{\"display\":\"T\",\"predicates\":[]}", "get(...) must not be null",
                "{\"icon\":{\"id\":\"minecraft:stone\"},\"predicates\":[]}", "get(...) must not be null",
                "{\"icon\":{\"id\":\"minecraft:stone\"},\"display\":\"T\"}", "getAsJsonArray(...) must not be null");
        int n = 0;
        for (Map.Entry<String, String> file : bad.entrySet()) {
            // Each case gets its own folder w0, w1, … under the temp dir, because every TestServer
            // copies the example world into dir/world.
            try (TestServer s = new TestServer(dir.resolve("w" + n++), Map.of(PACK + "neospeedzero/goals/bad.json", file.getKey()))) {
                String out = s.run("alex /neospeed list");
                assertTrue(out.contains("ERROR PaperSpeedZero - Failed to load NeoSpeedZero goals/records"), out);
                assertTrue(out.contains(file.getValue()), out);
                // A failed load registers no command, so "/neospeed list" is answered as unknown
                // and no goal dialog is sent.
                assertTrue(out.contains("[to alex] Unknown"), out);
                assertFalse(out.contains("[dialog to alex]"), out);
            }
        }
    }

    @Test
    void startHandsOutTheDifficultyItemsAndCreditsWhatThePlayerHas(@TempDir Path dir) {
        try (TestServer s = new TestServer(dir)) {
            // Suggestions are checked first; the oak log and the advancement come before the start
            // so that starting credits what the player already has.
            String out = s.run("suggest alex /neospeed start ex", "suggest alex /neospeed start example:starter ",
                    "give alex minecraft:oak_log", "advancement alex example:first_steps",
                    "alex /neospeed start example:starter");
            // "ex" completes to the only goal, and the trailing space after the goal asks for the
            // difficulty, which is paperspeedzero:uu.
            assertTrue(out.contains("[suggest] example:starter\n[suggest] paperspeedzero:uu\n"), out);
            SpeedrunRecord record = record(s, "alex");
            assertEquals(Difficulty.UU, record.getDifficulty());
            // Five challenges; the held oak log and the granted advancement are credited at start
            // as (1/5) and (2/5).
            assertEquals(List.of("oak_log Oak Log", "cobblestone Cobblestone", "apple Any Item", "apple Any Item",
                    "grass_block Grass Block"), icons(record));
            String name = "[Starter Run#" + id(record) + "]";
            assertTrue(out.contains("[broadcast] alex starts running " + name + " now!"), out);
            assertTrue(out.contains("[broadcast] alex got [Oak Log] (1/5) from " + name), out);
            assertTrue(out.contains("[broadcast] alex got [Grass Block] (2/5) from " + name), out);
            out = s.run("inventory alex");
            // Start puts an elytra in slot 1 and 64 rockets in slot 2, both tagged with mod_given
            // custom data and the "Speedrun Only" lore; the elytra is also unbreakable and the
            // rockets carry infinite_firework.
            String tag = "\"minecraft:custom_data\":{\"paperspeedzero:mod_given\":[";
            String lore = "\"minecraft:lore\":[{\"translate\":\"message.neospeedzero.item.mod_given\",\"fallback\":\"Speedrun Only\"}]";
            assertTrue(out.contains("slot 1: {\"id\":\"minecraft:elytra\",\"count\":1,\"components\":{" + tag), out);
            assertTrue(out.contains("]}," + lore + ",\"minecraft:unbreakable\":{}}}"), out);
            assertTrue(out.contains("slot 2: {\"id\":\"minecraft:firework_rocket\",\"count\":64,\"components\":{" + tag), out);
            assertTrue(out.contains("],\"paperspeedzero:infinite_firework\":1}," + lore + "}}"), out);
        }
    }

    @Test
    void startRejectsUnknownNamesTheConsoleAndASecondRecord(@TempDir Path dir) {
        try (TestServer s = new TestServer(dir)) {
            // In order: a bare name resolved in the minecraft namespace, an unknown difficulty,
            // the console without a player, then a valid start with an explicit difficulty.
            String out = s.run("alex /neospeed start nope", "alex /neospeed start example:starter nope:uu",
                    "/neospeed start example:starter", "alex /neospeed start example:starter paperspeedzero:uu");
            assertTrue(out.contains("[to alex] Goal not found: minecraft:nope"), out);
            assertTrue(out.contains("[to alex] Difficulty not found: nope:uu"), out);
            assertTrue(out.contains("[console] A player is required to run the command here"), out);
            SpeedrunRecord record = record(s, "alex");
            // A second start while linked prints exactly one refusal line and leaves the same
            // record in place.
            out = s.run("alex /neospeed start example:starter");
            assertEquals("[to alex] There is an existing record [Starter Run#" + id(record) + "] run by alex\n", out);
            assertEquals(record, record(s, "alex"));
        }
    }

    @Test
    void itemChallengesCompleteAndTheLastFinishesAndArchivesTheRecord(@TempDir Path dir) throws Exception {
        try (TestServer s = server(dir, "\"minecraft:dirt\", \"minecraft:elytra\"")) {
            // Bob joins only so the test can check which sound he hears; the wait makes the
            // elapsed time at least one second, as the 0:00:0[1-9] pattern requires.
            s.player("bob");
            s.run("alex /neospeed start example:t", "wait 20");
            SpeedrunRecord record = record(s, "alex");
            assertEquals(0, record.countCollected());
            String name = "[T#" + id(record) + "]";
            String out = s.run("give alex minecraft:dirt");
            assertTrue(out.matches("(?s).*\\[broadcast] alex got \\[Dirt] \\(1/2\\) from \\Q" + name + "\\E in 0:00:0[1-9]\\.\\d{3}!.*"), out);
            // The payload is 26 bytes: a first byte of 0x19 (25, the count of bytes that follow),
            // then the record id as 32 hex digits without dashes.
            assertTrue(out.contains("[plugin message to alex on neospeedzero:sync_challenge] 26 bytes: 19"
                    + record.getRecordId().toString().replace("-", "") + "00"), out);
            assertTrue(out.contains("[sound to everyone] minecraft:entity.experience_orb.pickup"), out);
            out = s.run("give alex minecraft:elytra");
            assertTrue(out.contains("alex got [Elytra] (2/2) from " + name), out);
            assertTrue(out.matches("(?s).*\\[broadcast] alex completed \\Q" + name + "\\E in 0:00:0[1-9]\\.\\d{3}!.*"), out);
            assertTrue(out.contains("[sound to alex] minecraft:ui.toast.challenge_complete"), out);
            assertTrue(out.contains("[sound to bob] minecraft:entity.experience_orb.pickup"), out);
            // Finishing the last challenge unlinks alex and writes the record id as one entry of
            // the history archive.
            assertNull(record(s, "alex"));
            assertEquals(List.of(record.getRecordId().toString()), s.archive(1));
        }
    }

    @Test
    void onlyStacksMatchingCountAndComponentsComplete(@TempDir Path dir) {
        // Four challenges: a sword carrying a custom name, bread with count at least 3, any bread,
        // and stone, which is never given so the record stays open.
        try (TestServer s = server(dir, "{\"item_predicate\":{\"items\":\"minecraft:diamond_sword\","
                + "\"components\":{\"minecraft:custom_name\":\"Blade\"}}},"
                + "{\"items\":\"minecraft:bread\",\"item_predicate\":{\"count\":{\"min\":3}}}, \"minecraft:bread\", \"minecraft:stone\"")) {
            // A plain sword lacks the custom_name component, so nothing is collected.
            s.run("alex /neospeed start example:t", "give alex minecraft:diamond_sword");
            SpeedrunRecord record = record(s, "alex");
            assertEquals(0, record.countCollected());
            CraftPlayer alex = s.player("alex");
            // A sword decoded with the matching custom name completes challenge 0 as soon as it
            // enters the inventory.
            alex.giveItem((ItemStack) ItemCodecKt.decodeItemStack(JsonParser.parseString(
                    "{\"id\":\"minecraft:diamond_sword\",\"components\":{\"minecraft:custom_name\":\"Blade\"}}")));
            assertTrue(record.isCollected(0));
            // Two bread satisfy the plain bread challenge (index 2) but not the count minimum of 3
            // (index 1).
            s.run("give alex minecraft:bread 2");
            assertTrue(record.isCollected(2));
            assertFalse(record.isCollected(1));
            // Giving three more bread completes index 1 as the third of four; stone keeps the
            // count below 4/4.
            String out = s.run("give alex minecraft:bread 3");
            assertTrue(out.contains("(3/4)") && !out.contains("(4/4)"), out);
            assertTrue(record.isCollected(1));
        }
    }

    @Test
    void anAdvancementCompletesEveryChallengeWithItsKey(@TempDir Path dir) {
        try (TestServer s = server(dir, "{\"advancement\":\"example:first_steps\"}, \"minecraft:dirt\","
                + "{\"advancement\":\"example:other\"}, {\"advancement\":\"example:first_steps\"}")) {
            // Bob has no record, so granting him the advancement collects nothing for alex.
            s.run("alex /neospeed start example:t", "advancement bob example:first_steps");
            SpeedrunRecord record = record(s, "alex");
            // example:other completes only index 2, shown with the grass block icon and counted
            // first, since nothing else is done yet.
            String out = s.run("advancement alex example:other");
            assertTrue(out.contains("alex got [Grass Block] (1/4)"), out);
            assertTrue(record.isCollected(2));
            // One grant completes both challenges keyed to first_steps at once, giving (2/4) and
            // (3/4); the dirt challenge stays open.
            out = s.run("advancement alex example:first_steps");
            assertTrue(out.contains("(2/4)") && out.contains("(3/4)"), out);
            assertTrue(record.isCollected(0) && record.isCollected(3));
            assertFalse(record.isCollected(1));
        }
    }
}
