/*
 * Turns a challenge JSON object into an AdvancementChallenge or an ItemsChallenge. Every throwable
 * is caught and returned as ResultKt.createFailure of it instead of being propagated.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonObject;

import java.util.NoSuchElementException;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Parse a challenge from json object. Failures are returned as a failed result instead of being thrown.
 */
public final class ChallengeParser {
    private ChallengeParser() {}

    public final @NotNull Object parse(@NotNull JsonObject root) {
        try {
            ItemStack item;
            {
                // The icon is decoded first, so a bad "icon" fails the parse even when the rest is
                // valid. The decoded result passes through ResultKt.throwOnFailure before the
                // cast.
                Object result = ItemCodecKt.decodeItemStack(root.get("icon"));
                ResultKt.throwOnFailure(result);
                item = (ItemStack) result;
            }
            // "advancement" is checked before "items", so an object with both becomes an
            // AdvancementChallenge and "items" is ignored.
            if (root.has("advancement")) {
                var advancementKey = PluginUtilsKt.parseNamespacedKey(root, "advancement");
                var adv = Bukkit.getAdvancement(advancementKey);
                if (adv == null) {
                    // An unknown advancement fails with the key's JSON text as the message, so a
                    // string key keeps its quotes, e.g. "minecraft:story/mine_stone" in quotes.
                    throw new NoSuchElementException(root.get("advancement").toString());
                }
                return new AdvancementChallenge(adv, item);
            } else if (root.has("items")) {
                Object result = ItemCodecKt.decodePredicate(root.get("items"));
                ResultKt.throwOnFailure(result);
                return new ItemsChallenge((ItemPredicateWrapper) result, item);
            } else {
                throw new GoalLoadException("Invalid challenge (neither advancement nor items)");
            }
        } catch (Throwable e) {
            return ResultKt.createFailure(e);
        }
    }

    public ChallengeParser(DefaultConstructorMarker marker) {
        this();
    }
}
