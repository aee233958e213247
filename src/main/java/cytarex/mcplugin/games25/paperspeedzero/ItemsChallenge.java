/*
 * A challenge defined by an item predicate plus an icon. It serializes to a JSON object with the
 * predicate's own JSON under "items" and the encoded icon under "icon". These match the keys
 * ChallengeParser uses to rebuild an ItemsChallenge.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public final class ItemsChallenge extends Challenge {
    private final @NotNull ItemPredicateWrapper items;
    public ItemsChallenge(@NotNull ItemPredicateWrapper items, @NotNull ItemStack icon) {
        super(icon, null);
        this.items = items;
    }

    public final @NotNull ItemPredicateWrapper getItems() {
        return items;
    }

    public @NotNull JsonObject toJsonObject() {
        var obj = new JsonObject();
        obj.add("items", items.toJson());
        obj.add("icon", ItemCodecKt.encodeItemStack(getIcon()));
        return obj;
    }

    @Override
    public @NotNull JsonElement toJson() {
        return toJsonObject();
    }
}
