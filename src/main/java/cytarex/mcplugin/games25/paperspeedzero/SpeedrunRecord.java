/*
 * Tracks one speedrun attempt against a goal: a list of challenges, one collection timestamp per
 * challenge, a start time, a finish time and a difficulty. A timestamp of -1 means not yet
 * collected or not finished, and the counting and status methods all test for values of 0 or
 * above. The record can render itself as a chat component whose hover shows progress, serialize
 * itself to JSON, and send one challenge's collection time as a plugin message.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataOutput;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.BuildableComponent;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentBuilder;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.Style;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public final class SpeedrunRecord {
    public static final @NotNull RecordDeserializer Companion = new RecordDeserializer(null);

    private final @NotNull GoalHolder goal;
    private final @NotNull UUID recordId;
    private final @NotNull List<Challenge> challenges;
    /**
     * Runs parallel to challenges by index: entry i is the time challenge i was collected, or -1
     * while it is not.
     */
    private final @NotNull long[] collectedTimes;
    private final long startTime;
    /**
     * Stays -1 until setFinishTime stores a non-negative value; isFinished depends only on the
     * sign.
     */
    private long finishTime;
    private final @NotNull Goal difficulty;

    public SpeedrunRecord(final @NotNull GoalHolder goal,
                          final @NotNull UUID recordId,
                          final @NotNull List<Challenge> challenges,
                          final @NotNull long[] collectedTimes,
                          final long startTime,
                          long finishTime,
                          final @NotNull Goal difficulty) {
        Intrinsics.checkNotNullParameter(goal, "goal");
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(challenges, "challenges");
        Intrinsics.checkNotNullParameter(collectedTimes, "collectedTimes");
        Intrinsics.checkNotNullParameter(difficulty, "difficulty");
        this.goal = goal;
        this.recordId = recordId;
        this.challenges = challenges;
        this.collectedTimes = collectedTimes;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.difficulty = difficulty;
    }

    public @NotNull UUID getRecordId() {
        return this.recordId;
    }

    public @NotNull List<Challenge> getChallenges() {
        return this.challenges;
    }

    public @NotNull long[] getCollectedTimes() {
        return this.collectedTimes;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public @NotNull Goal getDifficulty() {
        return this.difficulty;
    }

    public SpeedrunRecord(
            final @NotNull GoalHolder goal,
            final @NotNull UUID recordId,
            final @NotNull List<Challenge> challenges, final long startTime,
            final @NotNull Goal difficulty
    ) {
        Intrinsics.checkNotNullParameter(goal, "goal");
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(challenges, "challenges");
        Intrinsics.checkNotNullParameter(difficulty, "difficulty");

        // Sizes the times array to the challenge count so the indexes line up, and passes -1 as
        // the finish time so the record starts unfinished.
        this(goal, recordId, challenges, unsetTimes(challenges.size()), startTime, -1L, difficulty);
    }

    // Every challenge starts as not collected (-1)
    private static long[] unsetTimes(int size) {
        long[] times = new long[size];

        for (int index = 0; index < size; ++index) {
            times[index] = -1L;
        }

        return times;
    }

    /**
     * Counts entries at 0 or above; for times {-1, 500, 0} the result is 2, because 0 counts as
     * collected.
     */
    public final int countCollected() {
        int count = 0;

        for (long time : this.collectedTimes) {
            if (time >= 0L) {
                ++count;
            }
        }

        return count;
    }

    public final int getChallengeCount() {
        return this.challenges.size();
    }

    /**
     * Has no range check beyond the array's own, so an index outside the challenge count throws
     * ArrayIndexOutOfBoundsException; writing -1 marks a challenge as not collected again.
     */
    public final void setCollectedTime(int index, long time) {
        this.collectedTimes[index] = time;
    }

    public final boolean isFinished() {
        return this.finishTime >= 0L;
    }

    public final boolean isCollected(int index) {
        return this.collectedTimes[index] >= 0L;
    }

    /**
     * Returns true for a record with no challenges, since no entry is negative.
     */
    public final boolean isAllCollected() {
        for (long time : this.collectedTimes) {
            if (time < 0L) {
                return false;
            }
        }

        return true;
    }

    /**
     * Delegates to elapsedMillis with the start time and the given timestamp; the details hover
     * passes finishTime here to display the finish time.
     */
    public final long elapsedSince(long timestamp) {
        return PluginUtilsKt.elapsedMillis(this.startTime, timestamp);
    }

    public final @NotNull Component toComponent() {
        // The title is the goal's display text followed by a gray "#" and the first four
        // characters of the record id. A UUID string is 36 characters, so substring(0, 4) cannot
        // run short; an id starting 1a2b gives #1a2b.
        Callback callback = builder -> appendTitle(this, (TextComponent.Builder) builder);
        TextComponent component = Component.text(builder -> applyTitle(callback, builder));
        Intrinsics.checkNotNullExpressionValue(component, "text(...)");
        return component;
    }

    public final @NotNull Component toFormattedComponent(boolean square) {
        // With square set, the title becomes an argument of the chat.square_brackets translation
        // so it renders in brackets; otherwise it is appended to a plain text builder.
        ComponentBuilder builder = square ? (ComponentBuilder) Component.translatable()
                .key("chat.square_brackets")
                .arguments(new ComponentLike[] { (ComponentLike) this.toComponent() })
                : (ComponentBuilder) Component.text().append((ComponentLike) this.toComponent());
        // In both cases the outer component gets a hover event built by hoverStyle, which lists
        // the record's details.
        BuildableComponent component = builder.style(style -> hoverStyle(this, (Style.Builder) style)).build();
        Intrinsics.checkNotNullExpressionValue(component, "build(...)");
        return (Component) component;
    }

    // Default-argument bridge: square brackets unless bit 0 of the mask is clear
    public static Component toFormattedComponent$default(SpeedrunRecord record, boolean square, int mask, Object unused) {
        if ((mask & 1) != 0) {
            square = true;
        }

        return record.toFormattedComponent(square);
    }

    public final void syncChallenge(int index, long collectedTime, @NotNull final Plugin plugin) {
        try {
            Intrinsics.checkNotNullParameter(plugin, "plugin");
            ByteArrayDataOutput output = ByteStreams.newDataOutput();
            DataOutput data = (DataOutput) output;

            // The payload is the record UUID, a varint challenge index, then the 8-byte collection
            // time, and a receiver must read the fields in this order.
            SerializationKt.writeUuid(data, this.recordId);
            SerializationKt.writeVarInt(data, index);
            data.writeLong(collectedTime);

            byte[] bytes = output.toByteArray();
            Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");

            // The raw bytes pass through encodeByteArray before sending, so what arrives on the
            // channel is that encoded form rather than the layout above as written.
            Bukkit.getServer().sendPluginMessage(plugin, "neospeedzero:sync_challenge", SerializationKt.encodeByteArray(bytes));
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged through sneakyThrow rather than wrapping it, and
            // that includes checked ones such as IOException.
            throw sneakyThrow(thrown);
        }
    }

    // Default-argument bridge: uses the main plugin instance when bit 2 of the mask is set
    public static void syncChallenge$default(SpeedrunRecord record, int index, long collectedTime, Plugin plugin, int mask, Object unused) {
        if ((mask & 4) != 0) {
            // Only the plugin has a default; callers must always supply the index and the time.
            plugin = Main.Companion.getPlugin();
        }

        record.syncChallenge(index, collectedTime, plugin);
    }

    public final @NotNull JsonElement toJson() {
        JsonObject obj = new JsonObject();

        // Stores the goal and difficulty as key strings rather than full objects, and writes the
        // times as plain numbers, keeping -1 for unset entries.
        obj.addProperty("goal", this.goal.getKey().toString());
        obj.addProperty("recordId", this.recordId.toString());

        JsonArray challengeArray = new JsonArray();
        for (Challenge challenge : this.challenges) {
            challengeArray.add(challenge.toJson());
        }
        obj.add("challenges", challengeArray);

        JsonArray timeArray = new JsonArray();
        for (long time : this.collectedTimes) {
            timeArray.add(time);
        }
        obj.add("collectedTimes", timeArray);

        obj.addProperty("startTime", this.startTime);
        obj.addProperty("finishTime", this.finishTime);
        obj.addProperty("difficulty", this.difficulty.getKey().toString());

        return obj;
    }

    private static void grayStyle(Style.Builder style) {
        style.color(NamedTextColor.GRAY);
    }

    private static Unit appendTitle(SpeedrunRecord record, TextComponent.Builder builder) {
        builder.append(record.goal.getGoal().getDisplay());
        String name = record.recordId.toString();
        Intrinsics.checkNotNullExpressionValue(name, "toString(...)");
        builder.append(Component.text("#" + name.substring(0, 4))
                .style(SpeedrunRecord::grayStyle));
        return Unit.INSTANCE;
    }

    /**
     * Hands the builder that Component.text supplies to the callback, which fills it in before the
     * component is built.
     */
    private static void applyTitle(Callback callback, Object builder) {
        callback.invoke(builder);
    }

    private static void greenStyle(Style.Builder style) {
        style.color(NamedTextColor.GREEN);
    }

    private static void redStyle(Style.Builder style) {
        style.color(NamedTextColor.RED);
    }

    /**
     * Lists the goal id, the difficulty description, progress as collected out of total, the
     * finish time (only once finished), the record id and a final not-synced label, separated by
     * newlines. The progress figure is green when the record is finished and red otherwise, so a
     * finished run with 3 of 5 collected still shows green.
     */
    private static Unit appendDetails(SpeedrunRecord record, TextComponent.Builder builder) {
        builder.append(MessageComponents.INSTANCE.goalIdLabel(record.goal.getKey())).appendNewline();
        builder.append(MessageComponents.INSTANCE.difficultyLabel(record.difficulty.getDescription())).appendNewline();
        if (record.isFinished()) {
            builder.append(MessageComponents.INSTANCE.progressLabel(MessageComponents.INSTANCE.progressDataLabel(record.countCollected(), record.getChallengeCount()).style(SpeedrunRecord::greenStyle)))
                    .appendNewline();
            // The finish time shown is the elapsed time from the start to finishTime, formatted by
            // TimeFormat.
            builder.append(MessageComponents.INSTANCE.finishTimeLabel(TimeFormat.format(record.elapsedSince(record.finishTime)))).appendNewline();
        } else {
            builder.append(MessageComponents.INSTANCE.progressLabel(MessageComponents.INSTANCE.progressDataLabel(record.countCollected(), record.getChallengeCount()).style(SpeedrunRecord::redStyle))).appendNewline();
        }

        builder.append(MessageComponents.INSTANCE.recordIdLabel(record.recordId)).appendNewline();
        builder.append(MessageComponents.INSTANCE.nonSyncedLabel());
        return Unit.INSTANCE;
    }

    private static void applyDetails(Callback callback, Object builder) {
        callback.invoke(builder);
    }

    private static void hoverStyle(SpeedrunRecord record, Style.Builder style) {
        Callback callback = builder -> appendDetails(record, (TextComponent.Builder) builder);
        // The hover component is built right here, so it shows progress as of the
        // toFormattedComponent call and does not change afterwards.
        style.hoverEvent(Component.text(builder -> applyDetails(callback, builder)));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original throwable
        // propagates; the declared RuntimeException return only lets callers write throw.
        throw (T) thrown;
    }
}
