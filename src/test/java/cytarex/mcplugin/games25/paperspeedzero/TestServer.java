package cytarex.mcplugin.games25.paperspeedzero;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipFile;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.Main;
import org.bukkit.craftbukkit.entity.CraftPlayer;

/**
 * The plug-in (target/classes, through its plugin.yml) on the stand-in server, in a world folder of
 * its own; console lines run as typed and what they print is captured.
 */
final class TestServer implements AutoCloseable {
    private static final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    static {
        System.setOut(new PrintStream(tee(System.out), true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(tee(System.err), true, StandardCharsets.UTF_8));
    }

    final Path world;
    CraftServer server;

    /** Starts on a copy of example/ with the given extra files (paths relative to the world folder). */
    TestServer(Path dir, Map<String, String> files) {
        this.world = copyExample(dir.resolve("world"), files);
        start();
    }

    static Path copyExample(Path world, Map<String, String> files) {
        try (Stream<Path> paths = Files.walk(Path.of("example"))) {
            for (Path source : (Iterable<Path>) paths::iterator) {
                Path target = world.resolve(Path.of("example").relativize(source).toString());
                if (Files.isDirectory(source)) Files.createDirectories(target);
                else Files.copy(source, target);
            }
            for (Map.Entry<String, String> file : files.entrySet()) {
                Path target = world.resolve(file.getKey());
                Files.createDirectories(target.getParent());
                Files.writeString(target, file.getValue());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return world;
    }

    /**
     * The README's start command as a new JVM (with the given -D options) on the world, the input piped
     * in; returns everything it printed.
     */
    static String console(Path world, List<String> options, String input) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(options);
        command.addAll(List.of("-jar", "stubs/target/paper-standin.jar", "target/classes", world.toString()));
        Path out = world.resolveSibling("console.txt");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out.toFile()).start();
        try (Writer in = process.outputWriter()) {
            in.write(input);
        }
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("stand-in console did not stop: " + Files.readString(out));
        }
        return Files.readString(out);
    }

    TestServer(Path dir) {
        this(dir, Map.of());
    }

    void start() {
        output();
        server = CraftServer.start(Path.of("target/classes"), world);
    }

    /** Stops and starts again on the same world. */
    void restart() {
        server.stop();
        start();
    }

    /** Runs console lines and returns everything printed meanwhile (since the last call). */
    String run(String... lines) {
        for (String line : lines) Main.handle(server, line);
        return output();
    }

    CraftPlayer player(String name) {
        return server.join(name);
    }

    /** The id of the record the player is linked to, read on the server thread; null when none. */
    UUID recordId(String name) {
        return server.call(() -> RecordManager.instance.findRecordId(player(name)));
    }

    Path dataFolder() {
        return world.resolveSibling("plugins").resolve("PaperSpeedZero");
    }

    /** The history archive's entry names once it holds at least n (it is written in the background). */
    List<String> archive(int n) throws InterruptedException {
        Path file = dataFolder().resolve("history_records_v2.dat");
        List<String> names = new ArrayList<>();
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; Thread.sleep(50)) {
            names.clear();
            try (ZipFile zip = new ZipFile(file.toFile())) {
                zip.stream().forEach(entry -> names.add(entry.getName()));
                if (names.size() >= n) return names;
            } catch (IOException notYet) {
                // not there yet, or still being written
            }
        }
        throw new AssertionError("archive has " + names);
    }

    /** A gzip data file, its folders made. */
    static DataOutputStream gzip(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        return new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)));
    }

    /** A saved record's JSON: an oak log (collected) and the example advancement. */
    static String recordJson(String goal, String recordId) {
        return "{\"goal\":\"" + goal + "\",\"recordId\":\"" + recordId + "\",\"challenges\":["
                + "{\"items\":{\"items\":\"minecraft:oak_log\"},\"icon\":{\"id\":\"minecraft:oak_log\"}},"
                + "{\"advancement\":\"example:first_steps\",\"icon\":{\"id\":\"minecraft:grass_block\"}}],"
                + "\"collectedTimes\":[3,-1],\"startTime\":1,\"finishTime\":-1,\"difficulty\":\"paperspeedzero:uu\"}";
    }

    /** What was printed since the last call. */
    static String output() {
        synchronized (captured) {
            String text = captured.toString(StandardCharsets.UTF_8);
            captured.reset();
            return text;
        }
    }

    @Override
    public void close() {
        server.stop();
    }

    private static OutputStream tee(PrintStream original) {
        return new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                original.write(b, off, len);
                synchronized (captured) {
                    captured.write(b, off, len);
                }
            }
        };
    }
}
