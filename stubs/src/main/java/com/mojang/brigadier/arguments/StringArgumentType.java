// Stand-in for Mojang brigadier's com.mojang.brigadier.arguments.StringArgumentType: not the real brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

/** Only the single-word form: letters, digits and _ - . + */
public final class StringArgumentType implements ArgumentType<String> {
    private static final StringArgumentType WORD = new StringArgumentType();

    private StringArgumentType() {}

    public static StringArgumentType word() { return WORD; }

    @Override public String parse(StringReader reader) { return reader.readUnquotedString(); }
}
