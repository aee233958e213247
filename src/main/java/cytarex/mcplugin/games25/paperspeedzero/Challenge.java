/*
 * Base of the two challenge kinds: it stores the icon both share and requires each to produce its
 * own JSON. The static Companion holds a ChallengeParser, the entry point for turning JSON back
 * into a challenge.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonElement;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public sealed abstract class Challenge permits AdvancementChallenge, ItemsChallenge {
    public static final @NotNull ChallengeParser Companion = new ChallengeParser(null);

    private final @NotNull ItemStack icon;

    private Challenge(@NotNull ItemStack icon) {
        this.icon = icon;
    }

    public final @NotNull ItemStack getIcon(){
        return icon;
    }

    public abstract @NotNull JsonElement toJson();

    /**
     * Constructor the subclasses call; the marker argument is ignored and only the icon is kept.
     */
    public Challenge(ItemStack icon, DefaultConstructorMarker marker) {
        this(icon);
    }
}
