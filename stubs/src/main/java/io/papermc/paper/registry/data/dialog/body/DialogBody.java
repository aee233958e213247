// Stand-in for Paper's io.papermc.paper.registry.data.dialog.body.DialogBody: not the real Paper API.
package io.papermc.paper.registry.data.dialog.body;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.ItemStack;

/** One entry of a dialog's body. */
public sealed interface DialogBody permits ItemDialogBody, PlainMessageDialogBody {
    static ItemDialogBody.Builder item(ItemStack item) { return new ItemDialogBody.Builder(item.clone()); }
    static PlainMessageDialogBody plainMessage(Component contents) { return new PlainMessageDialogBody(contents); }
}
