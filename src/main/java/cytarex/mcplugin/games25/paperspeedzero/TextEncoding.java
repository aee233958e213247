package cytarex.mcplugin.games25.paperspeedzero;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * The one text encoding of the save files: RecordUtilsKt writes JSON with toBytes and
 * SaveDataReader reads it back with CHARSET.
 */
public final class TextEncoding {
    public static final @NotNull Charset CHARSET = StandardCharsets.UTF_8;

    private TextEncoding() {
    }

    public static final @NotNull byte[] toBytes(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        return text.getBytes(CHARSET);
    }
}
