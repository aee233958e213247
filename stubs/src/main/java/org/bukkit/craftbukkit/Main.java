// Stand-in for the Paper server's main class and console: not the real server.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.inventory.ItemStack;

/** java -jar paper-standin.jar <plugin jar|folder of jars> <world folder>; then reads console lines from standard input. */
public final class Main {
    private static final String USAGE = "[usage] /<command> | <name> /<command> | give <name> <item> [count] | advancement <name> <key>"
            + " | launch <name> | boost <name> | message <name> <channel> [hex bytes] | suggest <name> /<partial command>"
            + " | deny <name> <permission> | inventory <name> | wait <ticks> | reload | stop";

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // This stub requires exactly two positional arguments, a plug-in source and a world
        // folder, and exits with status 2 otherwise, unlike Paper's Main, which parses named
        // command-line options.
        if (args.length != 2) {
            System.err.println("usage: java -jar paper-standin.jar <plugin jar|folder of jars> <world folder>");
            System.exit(2);
        }
        CraftServer server = CraftServer.start(Path.of(args[0]), Path.of(args[1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            try {
                handle(server, line.stripLeading());
            } catch (Throwable t) {
                StringBuilder sb = new StringBuilder("[error] ").append(t);
                for (Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) sb.append(" <- caused by ").append(cause);
                server.print(sb.toString());
            }
        }
        server.stop();
        System.exit(0);
    }

    /** Runs one console line, as typed. */
    public static void handle(CraftServer server, String line) {
        if (line.isBlank()) return;
        // In this stub only a line starting with "/" runs as a console command, and other first
        // words are read as its own verbs such as give or wait, unlike the Paper console, which
        // runs a typed line as a command with or without the slash.
        if (line.startsWith("/")) {
            server.dispatch(server.getConsoleSender(), line.substring(1).strip());
            return;
        }
        int space = line.indexOf(' ');
        String head = space < 0 ? line : line.substring(0, space);
        String rest = space < 0 ? "" : line.substring(space + 1).stripLeading();
        if (rest.startsWith("/")) {
            server.dispatch(server.join(head), rest.substring(1).strip());
            return;
        }
        String[] a = rest.isBlank() ? new String[0] : rest.strip().split("\\s+");
        switch (head) {
            case "give" -> {
                if (a.length != 2 && a.length != 3) break;
                Material material = Material.matchMaterial(a[1]);
                if (material == null) throw new IllegalArgumentException("Invalid item id: " + a[1]);
                ItemStack stack = ItemStack.of(material, a.length == 3 ? Integer.parseInt(a[2]) : 1);
                if (!server.join(a[0]).giveItem(stack)) server.print("[give] no free slot for " + stack);
                return;
            }
            case "advancement" -> {
                if (a.length != 2) break;
                NamespacedKey key = NamespacedKey.fromString(a[1]);
                server.run(() -> {
                    Advancement advancement = key == null ? null : server.getAdvancement(key);
                    if (advancement == null) throw new IllegalArgumentException("Unknown advancement: " + a[1]);
                    server.join(a[0]).award(advancement);
                });
                return;
            }
            case "launch", "boost" -> {
                if (a.length != 1) break;
                server.join(a[0]).useFirework(head.equals("boost"));
                return;
            }
            case "message" -> {
                if (a.length < 2) break;
                byte[] bytes = HexFormat.of().parseHex(String.join("", Arrays.copyOfRange(a, 2, a.length)));
                server.join(a[0]).receivePluginMessage(a[1], bytes);
                return;
            }
            case "suggest" -> {
                int split = rest.indexOf(' ');
                String partial = split < 0 ? "" : rest.substring(split + 1).stripLeading();
                if (!partial.startsWith("/")) break;
                List<String> suggestions = server.suggest(server.join(rest.substring(0, split)), partial.substring(1));
                server.print("[suggest]" + (suggestions.isEmpty() ? " (none)" : " " + String.join(", ", suggestions)));
                return;
            }
            case "deny" -> {
                if (a.length != 2) break;
                server.run(() -> server.join(a[0]).deny(a[1]));
                return;
            }
            case "inventory" -> {
                if (a.length != 1) break;
                server.run(() -> {
                    ItemStack[] contents = server.join(a[0]).getInventory().getContents();
                    boolean empty = true;
                    for (int slot = 0; slot < contents.length; slot++) {
                        if (contents[slot] == null || contents[slot].isEmpty()) continue;
                        server.print("[inventory of " + a[0] + "] slot " + slot + ": " + contents[slot]);
                        empty = false;
                    }
                    if (empty) server.print("[inventory of " + a[0] + "] empty");
                });
                return;
            }
            case "wait" -> {
                if (a.length != 1) break;
                server.waitTicks(Long.parseLong(a[0]));
                return;
            }
            case "reload" -> {
                if (a.length != 0) break;
                server.reload();
                return;
            }
            default -> {
            }
        }
        server.print(USAGE);
    }
}
