package cytarex.mcplugin.games25.paperspeedzero;

/**
 * Marks the extra constructors and $default bridges that fill in default arguments; always passed
 * as null.
 */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
