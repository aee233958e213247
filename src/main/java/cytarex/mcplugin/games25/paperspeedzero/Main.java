/*
 * Plugin entry point for the speedrun game. On enable it loads every goal JSON from the server's
 * resources, installs the sorted goals and loads saved records. Only after that does it register
 * plugin message channels, a per-tick inventory sweep, the event listener and the /neospeed
 * command tree, and any loading failure is logged and skips all of that registration. Each command
 * handler resolves the executing player, delegates to ChallengeActions or RecordManager, and
 * reports errors back to the sender. On disable the record state is saved.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public final class Main extends JavaPlugin {
    public static final @NotNull PluginAccess Companion = new PluginAccess(null);
    public static Main getInstance() { return instance; }

    /**
     * Set by the instance initializer when the plugin object is constructed, so getInstance
     * returns null only before that. clearForeignItems reads it every tick.
     */
    private static Main instance;
    /**
     * One shared Gson, used to parse goal files and exposed through getGson.
     */
    private static final @NotNull Gson gson = new Gson();

    {instance = this;}

    public static Gson getGson() {
        return gson;
    }

    @Override
    public void onEnable() {
        try {
            // Lists resources under the "neospeedzero/goals" directory across namespaces, keeping
            // only paths that end in .json (see isGoalFile).
            Map<ResourceLocation, Resource> resources = MinecraftServer.getServer()
                    .getResourceManager().listResources("neospeedzero/goals", Main::isGoalFile);
            // Raw list of SortableEntry pairs, sized to the resource count; it is sorted before it
            // becomes the goal map.
            List entries = new ArrayList<>(resources.size());
            for (Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
                ResourceLocation location = entry.getKey();
                Resource resource = entry.getValue();
                // The key is the namespace plus the path with the directory prefix and the .json
                // suffix stripped. For example, namespace "demo" with path
                // "neospeedzero/goals/any.json" gives demo:any, and "neospeedzero/goals/a/b.json"
                // gives demo:a/b.
                var key = new NamespacedKey(location.getNamespace(), StringsKt.removeSurrounding(location.getPath(),
                        "neospeedzero/goals/", ".json"));
                JsonObject root;
                // try-with-resources closes the reader even when Gson throws on malformed JSON.
                try (BufferedReader reader = resource.openAsReader()) {
                    root = gson.fromJson(reader, JsonObject.class);
                }
                Object result = SpeedrunGoal.Companion.fromJson(root);
                // A failed parse yields null here and is rethrown as a RuntimeException carrying
                // the parse error, so one bad goal file aborts loading of all of them.
                SpeedrunGoal goal = (SpeedrunGoal) (Outcome.isFailure(result) ? null : result);
                if (goal == null) {
                    throw new RuntimeException(Outcome.exceptionOrNull(result));
                }
                entries.add(new SortableEntry(key, new GoalHolder(key, goal)));
            }
            // Goals are installed in the order ValueComparator gives the entries, and records are
            // loaded only after the goals are set.
            SpeedrunGoal.Companion.setGoals(Maps.toMap(CollectionsKt.sortedWith(entries, new ValueComparator())));
            RecordManager.loadState$default(RecordManager.instance, RecordManager.instance, null, 1, null);
        } catch (Throwable error) {
            getSLF4JLogger().error("Failed to load NeoSpeedZero goals/records", error);
            return;
        }
        var messenger = getServer().getMessenger();
        // Both outgoing channels are registered here so that messages can be sent to clients on
        // them later.
        messenger.registerOutgoingPluginChannel(this, "neospeedzero:view_challenge");
        messenger.registerOutgoingPluginChannel(this, "neospeedzero:sync_challenge");
        // A client request to view is honoured only with the same permission node the view command
        // requires; a player with no current record gets nothing back.
        messenger.registerIncomingPluginChannel(this, "neospeedzero:request_view_challenge",
                (channel, player, message) -> {
            if (!player.hasPermission("paperspeedzero.command.view")) {
                this.getSLF4JLogger().debug("Player {} tries to VIEW without permission", player.getName());
                return;
            }
            RecordInfoPair pair = RecordManager.instance.findHolder(player);
            if (pair != null) {
                ChallengeActions.showHolder(player, pair);
            }
        });

        //Remove items that do not belong to the player's record, every tick
        getServer().getScheduler().runTaskTimer(this, Main::clearForeignItems, 1L, 1L);

        //Register event listener
        getServer().getPluginManager().registerEvents(new SpeedZeroEventListener(), this);

        //Register commands
        this.getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, new RegistrarEventHandler(this));
    }

    @Override
    public void onDisable() {
        // Persists the record state through RecordManager when the plugin shuts down.
        RecordManager.instance.saveState(RecordManager.instance, true, this);
    }

    private void registerCommands(final @NotNull ReloadableRegistrarEvent<@NotNull Commands> event) {
        // One exception type shared by every handler, thrown when the command's executor is not a
        // player, e.g. when run from the console without execute as.
        final SimpleCommandExceptionType noPlayerFound
                = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run the command here"));
        {
            // Tree under /neospeed: start <goal> [difficulty], stop, view with optional raw or
            // dialog, list, join player <host> or join record <recordId>, and quit. Each requires
            // check hides its node and all of its children from senders lacking the permission, so
            // join player and join record are gated only by the join permission.
            var tree = Commands.literal("neospeed")
                    .then(Commands.literal("start")
                            .requires(permissionCheck("paperspeedzero.command.start"))
                                    .then(Commands.argument("goal", GoalArgument.INSTANCE)
                                        .suggests(Main::suggestGoals)
                                    .executes((ctx) -> startGoal(noPlayerFound, ctx))
                            .then(Commands.argument("difficulty", DifficultyArgument.INSTANCE)
                                .suggests(Main::suggestDifficulties)
                                   .executes((ctx) -> startGoalWithDifficulty(noPlayerFound, ctx)))))
                    .then(Commands.literal("stop")
                                    .requires(permissionCheck("paperspeedzero.command.stop"))
                                    .executes((ctx) -> stopGoal(noPlayerFound, ctx))
                    )
                    .then(Commands.literal("view")
                                    .requires(permissionCheck("paperspeedzero.command.view"))
                                    .executes((ctx) -> viewCurrent(noPlayerFound, this, ctx))
                            .then(Commands.literal("raw")
                                            .requires(permissionCheck("paperspeedzero.command.view.raw"))
                                            .executes((ctx) -> viewRaw(noPlayerFound, this, ctx)))
                            .then(Commands.literal("dialog")
                                            .requires(permissionCheck("paperspeedzero.command.view.dialog"))
                                            .executes((ctx) -> viewDialog(noPlayerFound, this, ctx))
                            ))
                    .then(Commands.literal("list")
                                    .requires(permissionCheck("paperspeedzero.command.list"))
                                    .executes(Main::openDialog)
                    )
                    .then(Commands.literal("join")
                                    .requires(permissionCheck("paperspeedzero.command.join"))
                            .then(Commands.literal("player")
                                    .then(Commands.argument("host", ArgumentTypes.player())
                                    .executes((ctx) -> joinPlayer(noPlayerFound, ctx)))
                            )
                            .then(Commands.literal("record")
                                    .then(Commands.argument("recordId", RecordIdArgumentType.INSTANCE)
                                    .executes((ctx) -> showRecord(noPlayerFound, ctx))))
                    )
                    .then(Commands.literal("quit")
                            .requires(permissionCheck("paperspeedzero.command.quit"))
                            .executes((ctx) -> quitGoal(noPlayerFound, this, ctx)));

            event.registrar().register(tree.build(), "NeoSpeedZero commands implemented by PaperSpeedZero plugin");
        }
    }

    /**
     * Checks the sender's permission, not the executor's, so with execute as it is the original
     * sender's rights that decide access.
     */
    private @NotNull Predicate<CommandSourceStack> permissionCheck(String permission) {
        return (s) -> s.getSender().hasPermission(permission);
    }

    //<editor-fold desc="Goal Loading">
    private static boolean isGoalFile(ResourceLocation loc) {
        // Only .json files are treated as goals; any other file in the directory is skipped.
        return loc.getPath().endsWith(".json");
    }
    //</editor-fold>

    //<editor-fold desc="Foreign Item Removal">
    private static void clearForeignItems() {
        // For each online player, the record id from RecordManager is the expected owner. Every
        // non-empty inventory stack that RecordItems does not match to that id has its amount set
        // to 0.
        for (Player player : instance.getServer().getOnlinePlayers()) {
            UUID expected = RecordManager.instance.findRecordId(player);
            for (var it = player.getInventory().iterator(); it.hasNext(); ) {
                ItemStack stack = it.next();
                // Null and empty slots are skipped, since there is nothing in them to remove.
                if (stack == null || stack.isEmpty()) continue;
                if (!RecordItems.INSTANCE.matchesRecord(stack, expected)) {
                    stack.setAmount(0);
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Command start">
    private static CompletableFuture<Suggestions> suggestGoals(CommandContext<?> ctx, SuggestionsBuilder builder) {
        // Suggests each loaded goal's key as its full namespaced string, e.g. demo:any.
        for (GoalHolder holder : SpeedrunGoal.Companion) {
            builder.suggest(holder.getKey().toString());
        }
        return builder.buildFuture();
    }
    private static int startGoal(SimpleCommandExceptionType noPlayer, CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        GoalHolder goal = ctx.getArgument("goal", GoalHolder.class);
        Entity entity = ctx.getSource().getExecutor();
        Player player = (entity instanceof Player) ? (Player)entity : null;
        // The executor, not the sender, must be a player, so the console can still run it through
        // execute as a player.
        if (player == null) {
            throw noPlayer.create();
        }
        // Without a difficulty argument the config is built from the goal alone. A non-null result
        // is a message shown in red to the sender, and the command still reports success.
        var error = ChallengeActions.handleStartup(player, new StartupConfig(goal, null, 2, null));
        if (error != null) ctx.getSource().getSender().sendMessage(ItemCodecKt.redStyled(error));
        return Command.SINGLE_SUCCESS;
    }

    private static CompletableFuture<Suggestions> suggestDifficulties(CommandContext<?> ctx, SuggestionsBuilder builder) {
        // Difficulty suggestions come from Goal.registry, which yields one key per Difficulty
        // entry.
        for (var goal : Goal.registry) {
            builder.suggest(goal.getKey().toString());
        }
        return builder.buildFuture();
    }
    private static int startGoalWithDifficulty(SimpleCommandExceptionType noPlayer, CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        GoalHolder goal = ctx.getArgument("goal", GoalHolder.class);
        Entity entity = ctx.getSource().getExecutor();
        Player player = (entity instanceof Player) ? (Player)entity : null;
        if (player == null) {
            throw noPlayer.create();
        }
        // The difficulty arrives already parsed as a Goal by DifficultyArgument and is passed
        // along with the goal to ChallengeActions.handleStartup.
        Goal difficulty = ctx.getArgument("difficulty", Goal.class);
        var error = ChallengeActions.handleStartup(player, new StartupConfig(goal, difficulty));
        if (error != null) ctx.getSource().getSender().sendMessage(ItemCodecKt.redStyled(error));
        return Command.SINGLE_SUCCESS;
    }
    //</editor-fold>

    //<editor-fold desc="Command stop">
    private static int stopGoal(SimpleCommandExceptionType noPlayer, CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        Entity entity = ctx.getSource().getExecutor();
        Player player = (entity instanceof Player) ? (Player) entity : null;
        if (player == null) {
            throw noPlayer.create();
        }
        // Stopping is delegated to ChallengeActions.checkStopPermission; as with start, an error
        // message still ends in a success result.
        var error = ChallengeActions.checkStopPermission(player);
        if (error != null) ctx.getSource().getSender().sendMessage(ItemCodecKt.redStyled(error));
        return Command.SINGLE_SUCCESS;
    }
    //</editor-fold>

    //<editor-fold desc="Command view">
    private static int viewCurrent(SimpleCommandExceptionType noPlayer, Main main,
                                    final @NotNull CommandContext<@NotNull CommandSourceStack> ctx)
            throws CommandSyntaxException {
        Entity entity = ctx.getSource().getExecutor();
        Player player = (entity instanceof Player) ? (Player) entity : null;
        if (player == null) {
            throw noPlayer.create();
        }
        // A player with no record gets the not-speedrunning label in red and result 0, so the
        // command counts as failed; otherwise the holder is shown through showHolder.
        RecordInfoPair pair = RecordManager.instance.findHolder(player);
        if (pair == null) {
            ctx.getSource().getSender().sendMessage(
                    ItemCodecKt.redStyled(MessageComponents.INSTANCE.notSpeedrunningLabel(player.displayName())));
            return 0;
        }
        ChallengeActions.showHolder(player, pair);
        return Command.SINGLE_SUCCESS;
    }

    private static int viewRaw(SimpleCommandExceptionType noPlayer, Main main,
                                final @NotNull CommandContext<@NotNull CommandSourceStack> ctx)
            throws CommandSyntaxException {
        Entity entity = ctx.getSource().getExecutor();
        Player player = (entity instanceof Player) ? (Player) entity : null;
        if (player == null) {
            throw noPlayer.create();
        }
        RecordInfoPair pair = RecordManager.instance.findHolder(player);
        if (pair == null) {
            ctx.getSource().getSender().sendMessage(
                    ItemCodecKt.redStyled(MessageComponents.INSTANCE.notSpeedrunningLabel(player.displayName())));
            return 0;
        }
        // The raw view sends the holder through sendHolderMessage instead of showHolder; its
        // failure path matches viewCurrent.
        ChallengeActions.sendHolderMessage(player, pair);
        return Command.SINGLE_SUCCESS;
    }

    private static int viewDialog(SimpleCommandExceptionType noPlayer, Main main,
                               final @NotNull CommandContext<@NotNull CommandSourceStack> ctx)
            throws CommandSyntaxException {
        Entity entity = ctx.getSource().getExecutor();
        Player player = (entity instanceof Player) ? (Player) entity : null;
        if (player == null) {
            throw noPlayer.create();
        }
        RecordInfoPair pair = RecordManager.instance.findHolder(player);
        // The dialog needs the record itself, so a pair without one is treated the same as not
        // speedrunning.
        if (pair == null || pair.getRecord() == null) {
            ctx.getSource().getSender().sendMessage(
                    ItemCodecKt.redStyled(MessageComponents.INSTANCE.notSpeedrunningLabel(player.displayName())));
            return 0;
        }
        ChallengeActions.showRecordDialog(player, pair.getRecord());
        return Command.SINGLE_SUCCESS;
    }
    //</editor-fold>

    //<editor-fold desc="Command list">
    private static int openDialog(final @NotNull CommandContext<@NotNull CommandSourceStack> ctx) {
        // Unlike the other handlers this needs no player. The menu of loaded goals goes to the
        // executor if there is one, otherwise to the sender, so the console can run it too.
        Entity entity = ctx.getSource().getExecutor();
        ((entity != null) ? (Audience) entity : (Audience)ctx.getSource().getSender())
                .showDialog(DialogFactory.createMenu(SpeedrunGoal.Companion));
        return Command.SINGLE_SUCCESS;
    }
    //</editor-fold>

    //<editor-fold desc="Command join">
    private static int joinPlayer(SimpleCommandExceptionType noPlayer, CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        Entity executor = ctx.getSource().getExecutor();
        Player player = (executor instanceof Player) ? (Player)executor : null;
        if (player == null) {
            throw noPlayer.create();
        }
        // Resolves the host selector against this source and takes its first player. Any returned
        // message is sent as given, without red styling, and success is reported either way.
        Component error = ChallengeActions.resolveHostMessage(player,
                CollectionsKt.first(ctx.getArgument("host", PlayerSelectorArgumentResolver.class).resolve(ctx.getSource())));
        if (error != null) {
            ctx.getSource().getSender().sendMessage(error);
        }
        return Command.SINGLE_SUCCESS;
    }

    private static int showRecord(SimpleCommandExceptionType noPlayer, CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        Entity executor = ctx.getSource().getExecutor();
        Player player = (executor instanceof Player) ? (Player)executor : null;
        if (player == null) {
            throw noPlayer.create();
        }
        // Joins by the record id argument; as with join player, a returned message is sent as is
        // and the result is success regardless.
        Component error = ChallengeActions.resolveRecordMessage(player, ctx.getArgument("recordId", UUID.class));
        if (error != null) {
            ctx.getSource().getSender().sendMessage(error);
        }
        return Command.SINGLE_SUCCESS;
    }
    //</editor-fold>

    //<editor-fold desc="Command quit">
    private static int quitGoal(SimpleCommandExceptionType noPlayer, Main main,
                                final @NotNull CommandContext<@NotNull CommandSourceStack> ctx)
            throws CommandSyntaxException {
        Entity entity = ctx.getSource().getExecutor();
        Player player = (entity instanceof Player) ? (Player) entity : null;
        if (player == null) {
            throw noPlayer.create();
        }
        // The role is read before leaving, so it is the role the player held in the record being
        // left.
        PlayerRole role = RecordManager.instance.getRole(null, player);
        RecordInfoPair pair = RecordManager.instance.leaveRecordByPlayer(player);
        // When the player is not speedrunning they get the plain, unstyled label and result 0.
        if (pair == null) {
            ctx.getSource().getSender().sendMessage(MessageComponents.INSTANCE.notSpeedrunningLabel(player.displayName()));
            return 0;
        }
        // Both broadcast variants take the player's display name and the record's formatted
        // component, in that order.
        var args = new Component[]{player.displayName(),
                SpeedrunRecord.toFormattedComponent$default(pair.getRecord(), false, 1, null)};
        // A host quitting is announced to the whole server as an abort; any other role is
        // announced as a quit.
        Bukkit.broadcast(role == PlayerRole.HOST ? MessageComponents.INSTANCE.abortMessage(args)
                : MessageComponents.INSTANCE.quitMessage(args));
        return Command.SINGLE_SUCCESS;
    }
    //</editor-fold>

    public static void handleCommandsEvent(Main main, ReloadableRegistrarEvent<@NotNull Commands> event) {
        // Static bridge to the private registerCommands, for callers that hold a Main and the
        // commands event.
        main.registerCommands(event);
    }
}
