// Stand-in for Paper's io.papermc.paper.registry.data.dialog.body.PlainMessageDialogBody: not the real Paper API.
package io.papermc.paper.registry.data.dialog.body;

import net.kyori.adventure.text.Component;

public record PlainMessageDialogBody(Component contents) implements DialogBody {
}
