package cytarex.mcplugin.games25.paperspeedzero;

/**
 * Intrinsics under another name, plus the failure for a property read before it was set.
 */
public final class AbstractChecks extends Intrinsics {
    private AbstractChecks() {
    }

    public static final void throwUninitializedPropertyAccessException(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
