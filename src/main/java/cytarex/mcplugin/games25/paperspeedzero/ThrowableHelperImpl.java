/*
 * Concrete subclass of ThrowableHelper that adds no members of its own.
 */
package cytarex.mcplugin.games25.paperspeedzero;

public final class ThrowableHelperImpl extends ThrowableHelper {
}
