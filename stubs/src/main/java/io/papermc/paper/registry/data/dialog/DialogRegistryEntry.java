// Stand-in for Paper's io.papermc.paper.registry.data.dialog.DialogRegistryEntry: not the real Paper API.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.RegistryBuilder;
import io.papermc.paper.registry.data.dialog.type.DialogType;
import java.util.Objects;

public interface DialogRegistryEntry {
    /**
     * Paper's Builder is an interface; this one is a concrete class.
     */
    final class Builder implements RegistryBuilder<Dialog> {
        private DialogBase base;
        private DialogType type;

        public Builder base(DialogBase base) { this.base = base; return this; }
        public Builder type(DialogType type) { this.type = type; return this; }
        public Dialog build() { return new Dialog(Objects.requireNonNull(base, "dialog base"), Objects.requireNonNull(type, "dialog type")); }
    }
}
