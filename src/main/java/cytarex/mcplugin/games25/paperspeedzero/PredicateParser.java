/*
 * Turns one JSON goal element into a PredicateSource and returns a boxed outcome instead of
 * throwing. A primitive or array is read as an item set and yields one challenge per item. An
 * object with an advancement key yields an advancement source; any other object yields an item
 * source chosen by its items and select keys. Any exception during parsing, including a failed
 * icon or predicate decode, is caught and stored as the failure.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.NoSuchElementException;

import net.minecraft.core.HolderSet;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.jetbrains.annotations.NotNull;

public final class PredicateParser {

    /**
     * Shared stateless instance, also exposed as PredicateSource.PARSER.
     */
    static final PredicateParser INSTANCE = new PredicateParser();

    private PredicateParser() {

    }

    // Returns a boxed result holding either the parsed source or the failure.
    @NotNull
    public final Object parse(@NotNull JsonElement json) {
        Intrinsics.checkNotNullParameter(json, "json");
        Object result;
        try {
            PredicateSource source;
            // Primitives and arrays skip every object-only key, so they can carry no icon, item
            // predicate or select.
            if (!json.isJsonPrimitive() && !json.isJsonArray()) {
                if (!json.isJsonObject()) {
                    throw new GoalLoadException("Element `" + json + "` can't be GoalPredicate");
                }

                JsonObject object = json.getAsJsonObject();
                Intrinsics.checkNotNullExpressionValue(object, "getAsJsonObject(...)");
                // getAsJsonObject throws if icon is present but is not an object, and that
                // exception becomes a failure outcome.
                JsonObject iconJson = object.getAsJsonObject("icon");
                Outcome iconResult;
                if (iconJson != null) {
                    iconResult = Outcome.box(RecordIcon.Companion.parse(iconJson));
                } else {
                    iconResult = null;
                }

                RecordIcon icon;
                if (iconResult == null) {
                    icon = null;
                } else {
                    // An icon that failed to parse aborts the whole element by rethrowing its
                    // exception into the outer catch.
                    if (Outcome.isFailure(iconResult.unbox())) {
                        Throwable e = Outcome.exceptionOrNull(iconResult.unbox());
                        Intrinsics.checkNotNull(e);
                        throw e;
                    }
                    Object value = iconResult.unbox();
                    ResultKt.throwOnFailure(value);
                    icon = (RecordIcon) value;
                }

                // advancement takes precedence: when it is present, items, item_predicate and
                // select are ignored.
                if (object.has("advancement")) {
                    NamespacedKey key = PluginUtilsKt.parseNamespacedKey(object, "advancement");
                    Advancement advancement = Bukkit.getAdvancement(key);
                    // An unknown advancement key fails, with the key as the message.
                    if (advancement == null) {
                        throw new NoSuchElementException(key.toString());
                    }
                    source = new AdvancementPredicate(advancement, icon);
                } else {
                    ItemPredicateWrapper itemPredicate;
                    if (!object.has("item_predicate")) {
                        itemPredicate = null;
                    } else {
                        JsonElement predicateJson = object.get("item_predicate");
                        Intrinsics.checkNotNullExpressionValue(predicateJson, "get(...)");
                        Object decoded = ItemCodecKt.decodePredicate(predicateJson);
                        ResultKt.throwOnFailure(decoded);
                        itemPredicate = (ItemPredicateWrapper) decoded;
                    }

                    JsonElement itemsJson = object.get("items");
                    // Without items, only the optional predicate and icon are kept, in an
                    // ItemChallengeSource.
                    if (itemsJson == null) {
                        source = new ItemChallengeSource(itemPredicate, icon);
                    } else {
                        Object decoded = ItemCodecKt.decodeItemSet(itemsJson);
                        ResultKt.throwOnFailure(decoded);
                        HolderSet holders = ((MaterialSet) decoded).getHolderSet();
                        JsonPrimitive selectJson = object.getAsJsonPrimitive("select");
                        String select = selectJson != null ? selectJson.getAsString() : null;
                        // select is case-sensitive: a missing value or "all" gives one challenge
                        // per item, "any" gives one challenge for the whole set, and anything
                        // else, such as "ALL", fails.
                        if (select != null && !Intrinsics.areEqual(select, "all")) {
                            if (!Intrinsics.areEqual(select, "any")) {
                                throw new GoalLoadException("Unknown select value: " + object.get("select"));
                            }
                            source = new AnyItemSetPredicate(holders, itemPredicate, icon, null);
                        } else {
                            source = new ItemSetPredicate(holders, itemPredicate, icon, null);
                        }
                    }
                }
            } else {
                Object decoded = ItemCodecKt.decodeItemSet(json);
                ResultKt.throwOnFailure(decoded);
                source = new ItemSetPredicate(((MaterialSet) decoded).getHolderSet(), null, null, null);
            }
            result = Outcome.of(source);
        } catch (Throwable e) {
            result = Outcome.of(ResultKt.createFailure(e));
        }
        return result;
    }
}
