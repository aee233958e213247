// Stand-in for Paper's io.papermc.paper.registry.data.dialog.ActionButton: not the real Paper API.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.action.DialogAction;
import net.kyori.adventure.text.Component;
import org.jetbrains.annotations.Nullable;

/** A button; without an action it only closes the dialog. */
public record ActionButton(Component label, @Nullable DialogAction action) {
    public static Builder builder(Component label) { return new Builder(label); }

    public static final class Builder {
        private final Component label;
        private DialogAction action;

        private Builder(Component label) { this.label = label; }
        public Builder action(@Nullable DialogAction action) { this.action = action; return this; }
        public ActionButton build() { return new ActionButton(label, action); }
    }
}
