// Stand-in for Paper's io.papermc.paper.registry.data.dialog.input.DialogInput: not the real Paper API.
package io.papermc.paper.registry.data.dialog.input;

import java.util.List;
import net.kyori.adventure.text.Component;

/** A control whose value fills the $(key) placeholders of command templates. */
public sealed interface DialogInput permits SingleOptionDialogInput {
    String key();

    static SingleOptionDialogInput.Builder singleOption(String key, Component label, List<SingleOptionDialogInput.OptionEntry> entries) {
        return new SingleOptionDialogInput.Builder(key, label, entries);
    }
}
