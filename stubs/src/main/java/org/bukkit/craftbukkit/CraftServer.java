// Stand-in for Paper's org.bukkit.craftbukkit.CraftServer: not the real Paper server. It loads the plug-in,
// ticks 20 times a second on one thread and prints what the players and the console would see.
package org.bukkit.craftbukkit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.PaperCommands;
import io.papermc.paper.event.server.ServerResourcesReloadedEvent;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All plug-in code runs on the server thread: public methods that run plug-in code hop onto it and wait.
 * Files: game time in &lt;world&gt;/gametime.txt, known player names in &lt;world&gt;/../usercache.json,
 * plug-in data folders &lt;world&gt;/../plugins/&lt;name&gt;/.
 */
public final class CraftServer implements Server {
    private static final Logger LOG = LoggerFactory.getLogger("Server");
    private static final long TICK_NANOS = 50_000_000L;

    private final Path world;
    private final Path serverDir;
    private final Messenger messenger = new Messenger();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<UUID, CraftPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, String> names = new LinkedHashMap<>();
    private final CommandSender console = new ConsoleSender();
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final Thread thread = new Thread(this::loop, "Server thread");
    private volatile boolean running = true;
    private List<JavaPlugin> plugins = List.of();
    private MinecraftServer minecraft;
    private PaperCommands commands;
    private boolean ticking;
    private long nextTick;
    private long ticks;

    private CraftServer(Path world) {
        this.world = world.toAbsolutePath().normalize();
        this.serverDir = this.world.getParent();
        thread.setDaemon(true);
        Bukkit.setServer(this);
    }

    /**
     * Loads the plug-ins at plugin (a jar, a folder of jars, or a classes folder holding plugin.yml; onLoad), the
     * world's data packs and saved game time, enables the plug-ins, fires COMMANDS and ServerLoadEvent, then ticks.
     */
    public static @NotNull CraftServer start(@NotNull Path plugin, @NotNull Path world) {
        CraftServer server = new CraftServer(world);
        server.thread.start();
        try {
            server.call(() -> server.boot(plugin));
        } catch (RuntimeException | Error e) {
            server.stop();
            throw e;
        }
        return server;
    }

    private Void boot(Path source) throws Exception {
        Path cache = serverDir.resolve("usercache.json");
        if (Files.exists(cache)) {
            for (JsonElement e : JsonParser.parseString(Files.readString(cache)).getAsJsonArray())
                names.put(UUID.fromString(e.getAsJsonObject().get("uuid").getAsString()), e.getAsJsonObject().get("name").getAsString());
        }
        plugins = JavaPluginLoader.load(this, source, serverDir.resolve("plugins"));
        minecraft = new MinecraftServer(world);
        Path time = world.resolve("gametime.txt");
        // Saved game time is read from gametime.txt in this stub, while a real server keeps the
        // world's time in its level.dat.
        if (Files.exists(time)) minecraft.overworld().setGameTime(Long.parseLong(Files.readString(time).strip()));
        plugins.forEach(JavaPluginLoader::enable);
        fireCommands();
        pluginManager.callEvent(new ServerLoadEvent(ServerLoadEvent.LoadType.STARTUP));
        nextTick = System.nanoTime() + TICK_NANOS;
        ticking = true;
        return null;
    }

    private void fireCommands() {
        PaperCommands registrar = new PaperCommands();
        ReloadableRegistrarEvent<Commands> event = () -> registrar;
        for (JavaPlugin plugin : plugins) plugin.getLifecycleManager().callEvent(LifecycleEvents.COMMANDS, event);
        commands = registrar;
    }

    private void loop() {
        while (running) {
            try {
                long wait = ticking ? nextTick - System.nanoTime() : TICK_NANOS;
                if (wait <= 0) {
                    tick();
                    continue;
                }
                Runnable task = queue.poll(wait, TimeUnit.NANOSECONDS);
                if (task != null) task.run();
            } catch (InterruptedException e) {
                break;
            } catch (RuntimeException e) {
                LOG.error("Error on the server thread", e);
            }
        }
        shutdown();
    }

    /** One tick: scheduler tasks, then the overworld's game time goes up by one. */
    private void tick() {
        nextTick = Math.max(nextTick + TICK_NANOS, System.nanoTime() - 20 * TICK_NANOS);
        // Unlike a real server tick, only scheduler tasks and the overworld game time advance
        // here, with no daylight cycle, weather, entities or chunks updated.
        scheduler.mainThreadHeartbeat();
        ServerLevel level = minecraft.overworld();
        level.setGameTime(level.getGameTime() + 1);
        synchronized (this) {
            ticks++;
            notifyAll();
        }
    }

    private void shutdown() {
        for (JavaPlugin plugin : plugins.reversed()) JavaPluginLoader.disable(plugin);
        try {
            if (minecraft != null) Files.writeString(world.resolve("gametime.txt"), Long.toString(minecraft.overworld().getGameTime()));
            // Each cache entry holds only name and uuid here, while the real server's
            // usercache.json also stores an expiry date per entry.
            JsonArray cache = new JsonArray();
            names.forEach((id, name) -> {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", name);
                entry.addProperty("uuid", id.toString());
                cache.add(entry);
            });
            Files.writeString(serverDir.resolve("usercache.json"), cache.toString());
        } catch (Exception e) {
            LOG.error("Could not save the world", e);
        }
        synchronized (queue) {
            for (Runnable task; (task = queue.poll()) != null; ) ((Future<?>) task).cancel(false);
        }
    }

    /** Disables the plug-ins, saves game time and player names, stops ticking; waits unless on the server thread. */
    public void stop() {
        synchronized (queue) {
            running = false;
        }
        if (Thread.currentThread() == thread) return;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the task on the server thread (right away when already on it) and returns its result. */
    public <T> T call(@NotNull Callable<T> task) {
        if (Thread.currentThread() == thread) {
            try {
                return task.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        FutureTask<T> future = new FutureTask<>(task);
        synchronized (queue) {
            if (!running) throw new IllegalStateException("The server is stopped");
            queue.add(future);
        }
        try {
            return future.get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public void run(@NotNull Runnable task) {
        call(Executors.callable(task));
    }

    /** Blocks (not on the server thread) until n more ticks have passed. */
    public void waitTicks(long n) {
        if (Thread.currentThread() == thread) throw new IllegalStateException("waitTicks on the server thread");
        synchronized (this) {
            long target = ticks + n;
            try {
                while (ticks < target && thread.isAlive()) wait(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The one output sink: a line to System.out. */
    public synchronized void print(@NotNull String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** Each line of text as "prefix line". */
    public synchronized void printLines(@NotNull String prefix, @NotNull String text) {
        for (String line : text.split("\n", -1)) print(line.isEmpty() ? prefix : prefix + " " + line);
    }

    /** A sound as printed: key, source, volume and pitch. */
    public static @NotNull String describe(@NotNull Sound sound) {
        return sound.name().asString() + " " + Sound.Source.NAMES.key(sound.source()) + " volume " + sound.volume()
                + " pitch " + sound.pitch();
    }

    /** The online player of that name, or a new one joining (offline-mode id from the name). */
    public @NotNull CraftPlayer join(@NotNull String name) {
        return call(() -> {
            CraftPlayer player = getPlayerExact(name);
            if (player != null) return player;
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            player = new CraftPlayer(this, id, name);
            online.put(id, player);
            names.put(id, name);
            return player;
        });
    }

    /** Runs a command line (without the slash) as the sender; a plug-in exception is logged. Returns its result. */
    public int dispatch(@NotNull CommandSender sender, @NotNull String line) {
        return call(() -> {
            try {
                return commands.execute(sender, line);
            } catch (RuntimeException e) {
                LOG.error("Command exception: /{}", line, e);
                sender.sendMessage(Component.text("An unexpected error occurred trying to execute that command", NamedTextColor.RED));
                return 0;
            }
        });
    }

    /** The completions offered for a partial command line (without the slash). */
    public @NotNull List<String> suggest(@NotNull CommandSender sender, @NotNull String partial) {
        return call(() -> commands.suggest(sender, partial));
    }

    /** Reloads the data packs, fires COMMANDS again (a new registrar), then ServerResourcesReloadedEvent. */
    public void reload() {
        call(() -> {
            minecraft.reloadResources().join();
            fireCommands();
            pluginManager.callEvent(new ServerResourcesReloadedEvent(ServerResourcesReloadedEvent.Cause.COMMAND));
            return null;
        });
    }

    public void callEvent(@NotNull Event event) {
        run(() -> pluginManager.callEvent(event));
    }

    @Override public @Nullable CraftPlayer getPlayerExact(@NotNull String name) {
        return call(() -> online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null));
    }

    @Override public @NotNull Collection<CraftPlayer> getOnlinePlayers() { return Collections.unmodifiableCollection(online.values()); }

    @Override public @NotNull OfflinePlayer getOfflinePlayer(@NotNull UUID id) {
        CraftPlayer player = online.get(id);
        return player != null ? player : new OfflinePlayer() {
            @Override public @NotNull UUID getUniqueId() { return id; }
            @Override public @Nullable String getName() { return names.get(id); }
            @Override public @Nullable Player getPlayer() { return online.get(id); }
        };
    }

    /** An advancement is a file data/&lt;ns&gt;/advancement/&lt;path&gt;.json of a data pack. */
    @Override public @Nullable Advancement getAdvancement(@NotNull NamespacedKey key) {
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(key.getNamespace(), "advancement/" + key.getKey() + ".json");
        return minecraft.getResourceManager().getResource(file).isPresent() ? new CraftAdvancement(key) : null;
    }

    private record CraftAdvancement(@NotNull NamespacedKey getKey) implements Advancement {
    }

    /**
     * The message is printed once as a tagged block instead of being sent to the online players
     * and the console, as the real Server does.
     */
    @Override public void broadcast(@NotNull Component message) { printLines("[broadcast]", StandInText.plain(message)); }

    /**
     * The sound is likewise printed once, where the real server plays it to each online player.
     */
    @Override public void playSound(@NotNull Sound sound) { printLines("[sound to everyone]", describe(sound)); }

    @Override public void sendPluginMessage(@NotNull Plugin source, @NotNull String channel, byte @NotNull [] message) {
        messenger.validatePluginMessage(source, channel);
        for (CraftPlayer player : List.copyOf(online.values())) player.sendPluginMessage(source, channel, message);
    }

    @Override public @NotNull CommandSender getConsoleSender() { return console; }
    @Override public @NotNull Messenger getMessenger() { return messenger; }
    @Override public @NotNull BukkitScheduler getScheduler() { return scheduler; }
    @Override public @NotNull PluginManager getPluginManager() { return pluginManager; }

    /** The console: has every permission, prints what it is sent. */
    private final class ConsoleSender implements CommandSender {
        @Override public @NotNull String getName() { return "CONSOLE"; }
        /**
         * This is always true in this stub, while in Bukkit the console counts as an operator, so
         * a permission registered with default false still tests false for it.
         */
        @Override public boolean hasPermission(@NotNull String permission) { return true; }
        @Override public void sendMessage(@NotNull Component message) { printLines("[console]", StandInText.plain(message)); }
        @Override public void showDialog(@NotNull DialogLike dialog) {
            printLines("[dialog to console]", String.join("\n", StandInText.dialogLines(dialog)));
        }
    }
}
