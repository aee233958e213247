package cytarex.mcplugin.games25.paperspeedzero;

import org.jetbrains.annotations.NotNull;

public final class StringsKt {
    private StringsKt() {
    }

    /**
     * Strips prefix and suffix only when the text starts with the one and ends with the other
     * without them overlapping; otherwise the text comes back unchanged.
     */
    public static final @NotNull String removeSurrounding(@NotNull String text, @NotNull String prefix, @NotNull String suffix) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        if (text.length() >= prefix.length() + suffix.length() && text.startsWith(prefix) && text.endsWith(suffix)) {
            return text.substring(prefix.length(), text.length() - suffix.length());
        }
        return text;
    }
}
