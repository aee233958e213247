/*
 * Builds one apple item stack whose item-name data component is set to the any-item label, so the
 * stack can stand as a generic item icon.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import io.papermc.paper.datacomponent.DataComponentTypes;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public final class AppleItems {
    private AppleItems() {
    }

    public AppleItems(DefaultConstructorMarker marker) {
        this();
    }

    @NotNull
    public final ItemStack createItem() {
        var item = ItemStack.of(Material.APPLE);

        item.setData(DataComponentTypes.ITEM_NAME, MessageComponents.INSTANCE.anyItemLabel());
        return item;
    }
}
