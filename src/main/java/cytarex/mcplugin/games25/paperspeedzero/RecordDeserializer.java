/*
 * Builds a SpeedrunRecord from one JSON object by resolving the goal and difficulty keys and
 * parsing the record UUID, each challenge object, each collected time and the start and finish
 * times. Every exception on the way is caught and returned as a failure value, so callers must
 * inspect the returned Object rather than catch.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class RecordDeserializer {
    private RecordDeserializer() {
    }

    // Returns a boxed Result holding either the parsed SpeedrunRecord or the failure.
    public final @NotNull Object parse(@NotNull JsonObject root) {
        Intrinsics.checkNotNullParameter(root, "root");
        Object result;
        try {
            // An unknown goal key is raised as NoSuchElementException carrying the raw JSON value,
            // which the catch below turns into a failure.
            GoalHolder goal = SpeedrunGoal.Companion.getGoal(PluginUtilsKt.parseNamespacedKey(root, "goal"));
            if (goal == null) {
                throw new NoSuchElementException(String.valueOf(root.get("goal")));
            }
            // A missing recordId or malformed UUID text throws here and ends parsing.
            UUID recordId = UUID.fromString(root.getAsJsonPrimitive("recordId").getAsString());
            JsonArray challengesJson = root.getAsJsonArray("challenges");
            Intrinsics.checkNotNullExpressionValue(challengesJson, "getAsJsonArray(...)");
            // Presizes the list to the JSON array's element count.
            Collection challenges = new ArrayList(CollectionsKt.collectionSizeOrDefault(challengesJson, 10));
            for (JsonElement element : challengesJson) {
                ChallengeParser parser = Challenge.Companion;
                // getAsJsonObject throws for an element that is not an object, so one bad entry
                // fails the whole record.
                JsonObject jsonObject = element.getAsJsonObject();
                Intrinsics.checkNotNullExpressionValue(jsonObject, "getAsJsonObject(...)");
                Object parsed = parser.parse(jsonObject);
                ResultKt.throwOnFailure(parsed);
                challenges.add((Challenge)parsed);
            }
            List list = (List)challenges;
            JsonArray collectedTimesJson = root.getAsJsonArray("collectedTimes");
            Intrinsics.checkNotNullExpressionValue(collectedTimesJson, "getAsJsonArray(...)");
            Collection times = new ArrayList(CollectionsKt.collectionSizeOrDefault(collectedTimesJson, 10));
            for (JsonElement element : collectedTimesJson) {
                // Each time entry must read as a long; order follows the JSON array.
                times.add(element.getAsLong());
            }
            long[] collectedTimes = CollectionsKt.toLongArray((Collection)times);
            long startTime = root.get("startTime").getAsLong();
            long finishTime = root.get("finishTime").getAsLong();
            Goal difficulty = Goal.registry.findGoal(PluginUtilsKt.parseNamespacedKey(root, "difficulty"));
            if (difficulty == null) {
                throw new NoSuchElementException(String.valueOf(root.get("difficulty")));
            }
            boolean sizesMatch = list.size() == collectedTimes.length;
            // Runs only when assertions are enabled for this class, so with them off a count
            // mismatch between challenges and times passes through.
            if (RecordDeserializer.class.desiredAssertionStatus() && !sizesMatch) {
                throw new AssertionError("challenges.size ≠ collectedTimes.size");
            }
            Intrinsics.checkNotNull(recordId);
            result = Outcome.of(new SpeedrunRecord(goal, recordId, list, collectedTimes, startTime, finishTime, difficulty));
        } catch (Throwable e) {
            result = Outcome.of(ResultKt.createFailure(e));
        }
        return result;
    }

    public RecordDeserializer(DefaultConstructorMarker marker) {
        this();
    }
}
