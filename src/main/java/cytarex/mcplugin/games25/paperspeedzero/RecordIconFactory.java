/*
 * Turns JSON into a RecordIcon: the element is decoded as an item stack, and its "replace" string
 * picks the IconState through RecordIcon's key map.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import com.google.gson.JsonElement;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecordIconFactory {
    private RecordIconFactory() {
    }

    /**
     * Example: "covers_icon" gives COVERS_ICON, while a key missing from the map gives COVERS_GEN.
     */
    public final @NotNull IconState fromKey(@Nullable String key) {
        IconState state = RecordIcon.getStateMap().get(key);
        if (state == null) {
            state = IconState.COVERS_GEN;
        }

        return state;
    }

    public final @NotNull Object parse(@NotNull JsonElement json) {
        Intrinsics.checkNotNullParameter(json, "json");
        Object decoded = ItemCodecKt.decodeItemStack(json);
        Object mapped;
        if (Outcome.isSuccess(decoded)) {
            Object caught;
            try {
                ItemStack stack = (ItemStack)decoded;
                RecordIconFactory factory = RecordIcon.Companion;
                try {
                    // JsonObject.get returns null when "replace" is absent, so getAsString throws
                    // and the catch below turns that into a failure.
                    String replace = json.getAsJsonObject().get("replace").getAsString();
                    IconState state = factory.fromKey(replace);
                    return Outcome.of(new RecordIcon(state, stack));
                } catch (Throwable e) {
                    caught = Outcome.of(Outcome.box(Outcome.of(ResultKt.createFailure(e))));
                }
            } catch (Throwable e) {
                caught = Outcome.of(ResultKt.createFailure(e));
            }
            mapped = caught;
        } else {
            mapped = Outcome.of(decoded);
        }

        // A failed outcome goes through ResultKt.throwOnFailure before any value is unboxed.
        ResultKt.throwOnFailure(mapped);
        return ((Outcome)mapped).unbox();
    }

    public RecordIconFactory(DefaultConstructorMarker marker) {
        this();
    }
}
