// Stand-in for Paper's io.papermc.paper.registry.data.dialog.input.SingleOptionDialogInput: not the real Paper API.
package io.papermc.paper.registry.data.dialog.input;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.jetbrains.annotations.Nullable;

/** A choice of one option; its value is the chosen option's id. */
public record SingleOptionDialogInput(String key, Component label, List<OptionEntry> entries) implements DialogInput {
    public SingleOptionDialogInput {
        if (!key.matches("[a-zA-Z0-9_]+")) throw new IllegalArgumentException("Invalid input key: " + key);
        if (entries.isEmpty()) throw new IllegalArgumentException("No options for input " + key);
        if (entries.stream().filter(OptionEntry::initial).count() > 1) throw new IllegalArgumentException("More than one initial option for input " + key);
        entries = List.copyOf(entries);
    }

    /** display null shows the id. */
    public record OptionEntry(String id, @Nullable Component display, boolean initial) {
        public static OptionEntry create(String id, @Nullable Component display, boolean initial) {
            return new OptionEntry(id, display, initial);
        }
    }

    /**
     * Unlike Paper's builder, which can also set the input's width and whether its label shows,
     * this stub's builder only builds from the key, label and entries.
     */
    public static final class Builder {
        private final String key;
        private final Component label;
        private final List<OptionEntry> entries;

        Builder(String key, Component label, List<OptionEntry> entries) {
            this.key = key;
            this.label = label;
            this.entries = entries;
        }

        public SingleOptionDialogInput build() { return new SingleOptionDialogInput(key, label, entries); }
    }
}
