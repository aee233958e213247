// Stand-in for Mojang brigadier's com.mojang.brigadier.LiteralMessage: not the real brigadier.
package com.mojang.brigadier;

public final class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) { this.string = string; }

    @Override public String getString() { return string; }
    @Override public String toString() { return string; }
}
