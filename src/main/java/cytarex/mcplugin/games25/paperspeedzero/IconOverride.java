/*
 * Chooses a challenge's displayed icon: the generated icon itself when no override was parsed,
 * otherwise whatever the override renders from that generated icon.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IconOverride {

    @NotNull
    public static final ItemStack resolveIcon(@Nullable RecordIcon icon, @NotNull ItemStack generatedIcon) {
        Intrinsics.checkNotNullParameter(generatedIcon, "generatedIcon");
        return icon == null ?
                generatedIcon :
                icon.render(generatedIcon);
    }
}
