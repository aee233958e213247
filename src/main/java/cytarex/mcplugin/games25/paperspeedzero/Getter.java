package cytarex.mcplugin.games25.paperspeedzero;

/**
 * A function of no arguments.
 */
@FunctionalInterface
public interface Getter {
    Object invoke();
}
