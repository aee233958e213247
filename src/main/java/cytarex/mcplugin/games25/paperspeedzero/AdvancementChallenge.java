/*
 * A challenge completed through a server advancement, holding the Advancement and the icon passed
 * to Challenge. It serializes to a JSON object with the advancement key string under "advancement"
 * and the encoded icon under "icon". These are the same two keys ChallengeParser reads back.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bukkit.advancement.Advancement;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public final class AdvancementChallenge extends Challenge {
    private final @NotNull Advancement advancement;

    public AdvancementChallenge(@NotNull Advancement advancement, @NotNull ItemStack icon) {
        super(icon, null);
        this.advancement = advancement;
    }

    public final @NotNull Advancement getAdvancement() {
        return advancement;
    }

    public @NotNull JsonObject toJsonObject() {
        var obj = new JsonObject();
        // The key's string form, such as "minecraft:story/mine_stone", is what ChallengeParser
        // later parses back into a NamespacedKey.
        obj.addProperty("advancement", advancement.getKey().toString());
        obj.add("icon", ItemCodecKt.encodeItemStack(getIcon()));
        return obj;
    }

    @Override
    public @NotNull JsonElement toJson() {
        return toJsonObject();
    }
}
