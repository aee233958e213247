// Stand-in for Mojang brigadier's com.mojang.brigadier.context.CommandContext: not the real brigadier.
package com.mojang.brigadier.context;

import java.util.Map;

/** The source running a command line and the argument values parsed from it, by name. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No argument named '" + name + "' on this command");
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is a " + value.getClass().getName() + ", not a " + clazz.getName());
        }
        return clazz.cast(value);
    }
}
