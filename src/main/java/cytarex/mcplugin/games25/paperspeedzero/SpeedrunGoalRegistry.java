/*
 * Decodes speedrun goals from JSON and provides key lookup and iteration over the shared goal map
 * held in SpeedrunGoal. Decoding returns a result object instead of throwing. The icon is decoded
 * first, the display only if the icon succeeds, and the predicates only after both. Each nested
 * stage catches any throwable and turns it into a failure that the outer stage passes on. Lookups
 * and iteration read the map at call time, so they reflect whatever setGoals last installed and
 * fail if it was never called.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpeedrunGoalRegistry implements Iterable<GoalHolder> {
    private SpeedrunGoalRegistry() {
    }

    // Decodes icon, then display, then predicates; any failure is returned as a failed result
    public @NotNull Object fromJson(final @NotNull JsonObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");

        Object result;
        try {
            JsonElement iconElement = jsonObject.get("icon");
            Intrinsics.checkNotNullExpressionValue(iconElement, "get(...)");
            // A failed icon result skips the display and predicates entirely and is passed on as
            // the goal result.
            Object iconResult = ItemCodecKt.decodeItemStack(iconElement);
            Object goalResult;
            if (Outcome.isSuccess(iconResult)) {
                Object iconMapped;
                try {
                    ItemStack icon = (ItemStack) iconResult;
                    JsonElement displayElement = jsonObject.get("display");
                    Intrinsics.checkNotNullExpressionValue(displayElement, "get(...)");
                    // Reached only with a decoded icon; a failed display result is rethrown below
                    // and becomes the failure this stage returns.
                    Object displayResult = ItemCodecKt.decodeComponent(displayElement);
                    Object displayMapped;
                    if (Outcome.isSuccess(displayResult)) {
                        Object built;
                        try {
                            Component display = (Component) displayResult;
                            JsonArray predicateArray = jsonObject.getAsJsonArray("predicates");
                            Intrinsics.checkNotNullExpressionValue(predicateArray, "getAsJsonArray(...)");
                            List<PredicateSource> predicates =
                                    new ArrayList<>(CollectionsKt.collectionSizeOrDefault(predicateArray, 10));
                            // Parses each predicate in array order, and throwOnFailure stops at
                            // the first one that fails, so one bad entry fails the whole goal
                            // instead of being skipped.
                            for (JsonElement element : predicateArray) {
                                PredicateParser parser = PredicateSource.PARSER;
                                Intrinsics.checkNotNull(element);
                                Object parsed = parser.parse(element);
                                ResultKt.throwOnFailure(parsed);
                                predicates.add((PredicateSource) parsed);
                            }
                            built = Outcome.of(new SpeedrunGoal(icon, display, predicates));
                        } catch (Throwable e) {
                            built = Outcome.of(ResultKt.createFailure(e));
                        }
                        displayMapped = built;
                    } else {
                        displayMapped = Outcome.of(displayResult);
                    }
                    // Rethrowing here lets the surrounding catch turn a display or predicate
                    // failure into a failed result for this stage.
                    ResultKt.throwOnFailure(displayMapped);
                    iconMapped = Outcome.of((SpeedrunGoal) displayMapped);
                } catch (Throwable e) {
                    iconMapped = Outcome.of(ResultKt.createFailure(e));
                }
                goalResult = iconMapped;
            } else {
                goalResult = Outcome.of(iconResult);
            }
            // The same rethrow at the outer level, so a failure from any stage reaches the final
            // catch and is returned as one failed result.
            ResultKt.throwOnFailure(goalResult);
            result = Outcome.of((SpeedrunGoal) goalResult);
        } catch (Throwable e) {
            result = Outcome.of(ResultKt.createFailure(e));
        }
        return result;
    }

    public @Nullable GoalHolder getGoal(final @NotNull NamespacedKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Map<NamespacedKey, GoalHolder> map = SpeedrunGoal.getGoalMap();
        // Reading before setGoals has installed a map fails through
        // throwUninitializedPropertyAccessException instead of returning null; a null return only
        // means the map holds nothing for the key.
        if (map == null) {
            Intrinsics.throwUninitializedPropertyAccessException("map");
            map = null;
        }

        return map.get(key);
    }

    public @NotNull Iterator<GoalHolder> iterator() {
        Map<NamespacedKey, GoalHolder> map = SpeedrunGoal.getGoalMap();
        if (map == null) {
            Intrinsics.throwUninitializedPropertyAccessException("map");
            map = null;
        }

        // Iterates the installed map's values in that map's own order, through the map's values
        // view.
        return map.values().iterator();
    }

    public final void setGoals(@NotNull Map<NamespacedKey, GoalHolder> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        SpeedrunGoal.setGoalMap(map);
    }

    public SpeedrunGoalRegistry(DefaultConstructorMarker marker) {
        this();
    }
}
