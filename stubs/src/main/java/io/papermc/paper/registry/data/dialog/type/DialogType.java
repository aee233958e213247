// Stand-in for Paper's io.papermc.paper.registry.data.dialog.type.DialogType: not the real Paper API.
package io.papermc.paper.registry.data.dialog.type;

import io.papermc.paper.registry.data.dialog.ActionButton;
import net.kyori.adventure.text.Component;

/** The dialog's buttons: notice has one (a plain "OK" that closes it), confirmation a yes and a no. */
public sealed interface DialogType {
    static NoticeType notice() { return new NoticeType(ActionButton.builder(Component.translatable("gui.ok")).build()); }
    static ConfirmationType confirmation(ActionButton yes, ActionButton no) { return new ConfirmationType(yes, no); }

    record NoticeType(ActionButton action) implements DialogType {}
    record ConfirmationType(ActionButton yesButton, ActionButton noButton) implements DialogType {}
}
