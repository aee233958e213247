package cytarex.mcplugin.games25.paperspeedzero;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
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
        this.world = dir.resolve("world");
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
        start();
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

    Path dataFolder() {
        return world.resolveSibling("plugins").resolve("PaperSpeedZero");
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
