// Stand-in for Paper's io.papermc.paper.registry.data.dialog.body.ItemDialogBody: not the real Paper API.
package io.papermc.paper.registry.data.dialog.body;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/** An item stack with an optional text beside it; showTooltip says whether hovering shows the item's tooltip. */
public record ItemDialogBody(ItemStack item, @Nullable PlainMessageDialogBody description, boolean showTooltip) implements DialogBody {
    public static final class Builder {
        private final ItemStack item;
        private PlainMessageDialogBody description;
        private boolean showTooltip = true;

        Builder(ItemStack item) { this.item = item; }
        public Builder description(@Nullable PlainMessageDialogBody description) { this.description = description; return this; }
        public Builder showTooltip(boolean showTooltip) { this.showTooltip = showTooltip; return this; }
        public ItemDialogBody build() { return new ItemDialogBody(item, description, showTooltip); }
    }
}
