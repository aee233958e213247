// Stand-in for Mojang brigadier's com.mojang.brigadier.exceptions.DynamicNCommandExceptionType: not the real brigadier.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** An error whose message is made from any number of values. */
public class DynamicNCommandExceptionType {
    private final Function function;

    public DynamicNCommandExceptionType(Function function) { this.function = function; }

    /** As in brigadier, the message function sees only {@code args}, not {@code a}. */
    public CommandSyntaxException create(Object a, Object... args) { return new CommandSyntaxException(function.apply(args)); }

    @FunctionalInterface
    public interface Function {
        Message apply(Object[] args);
    }
}
