package cytarex.mcplugin.games25.paperspeedzero;

/**
 * A one-argument function: the target of lambdas and of bound function references.
 */
@FunctionalInterface
public interface Callback {
    Object invoke(Object argument);
}
