package cytarex.mcplugin.games25.paperspeedzero;

/**
 * A reference to a named function, bound to a receiver or not. Arity, owner, name and signature
 * only describe the function; subclasses call it on receiver in invoke.
 */
public abstract class FunctionReference {
    protected final Object receiver;

    protected FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        this(arity, null, owner, name, signature, flags);
    }

    protected FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
    }
}
