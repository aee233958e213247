// Stand-in for Mojang brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: not the real brigadier.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A command line that cannot run; with an input, the message shows where parsing stopped. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(Message message) { this(message, null, -1); }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString() + (input == null ? "" : " at position " + cursor + ": "
                + (cursor > 10 ? "..." : "") + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]"),
                null, false, false);
    }
}
