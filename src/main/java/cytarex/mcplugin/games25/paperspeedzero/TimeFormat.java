/*
 * Turns an elapsed time in milliseconds into the text shown for a run.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class TimeFormat {
    private TimeFormat() {
    }

    /**
     * A duration in milliseconds as hours:minutes:seconds.millis, e.g. 3723450 gives
     * "1:02:03.450".
     */
    public static final @NotNull String format(long millis) {
        // Hours do not wrap, so 90000000 gives "25:00:00.000"; only minutes and seconds wrap at
        // 60.
        return String.format(Locale.ROOT, "%d:%02d:%02d.%03d",
                millis / 3_600_000L, millis / 60_000L % 60, millis / 1000L % 60, millis % 1000L);
    }
}
