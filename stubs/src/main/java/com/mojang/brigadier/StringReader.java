// Stand-in for Mojang brigadier's com.mojang.brigadier.StringReader: not the real brigadier.
package com.mojang.brigadier;

import java.util.function.Predicate;

/** A command line and a cursor into it. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { this(other.string); cursor = other.cursor; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0;
    }

    /** The run of unquoted-string characters at the cursor (possibly empty). */
    public String readUnquotedString() {
        return readWhile(StringReader::isAllowedInUnquotedString);
    }

    /** The run of characters at the cursor that the test allows (possibly empty). */
    public String readWhile(Predicate<Character> allowed) {
        int start = cursor;
        while (canRead() && allowed.test(peek())) skip();
        return string.substring(start, cursor);
    }
}
