/*
 * Supplies the fallback challenge icon, a single grass block, used by advancement goals that carry
 * no icon override.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public final class DefaultIcon {

    private DefaultIcon() {

    }

    @NotNull
    public final ItemStack createIcon() {
        // A new stack is built on every call.
        ItemStack of = ItemStack.of(Material.GRASS_BLOCK);
        Intrinsics.checkNotNullExpressionValue(of, "of(...)");
        return of;
    }

    public DefaultIcon(DefaultConstructorMarker marker) {
        this();
    }
}
