/*
 * Holds a shared debug logger and a debug level read once, when the class loads, from the
 * paperspeedzero.debug system property.
 */
package cytarex.mcplugin.games25.paperspeedzero;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DebugSettings {

    @NotNull
    private static final Logger LOGGER = LoggerFactory.getLogger("PaperSpeedZero/Debug");

    /**
     * Falls back to 0 when the property is absent or not an integer.
     */
    private static final int DEBUG_LEVEL = Integer.getInteger("paperspeedzero.debug", 0);

    public static final int getDebugLevel() {
        return DEBUG_LEVEL;
    }

    public static final Logger getLogger() {
        return LOGGER;
    }
}
