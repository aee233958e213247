package cytarex.mcplugin.games25.paperspeedzero;

/**
 * Intrinsics under another name, with two shorter spellings of its checks.
 */
public final class Checks2 extends Intrinsics {
    private Checks2() {
    }

    public static final void checkParameter(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }

    public static final void checkValue(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }
}
